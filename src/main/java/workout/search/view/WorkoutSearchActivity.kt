package workout.search.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import velrato.android.common.data.workout.WorkoutFilter

/**
 * Hosts the workout search results for the filter it is started with under "extra_workout_filter",
 * or for all workouts.
 */
class WorkoutSearchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself, so adding one again
        // would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = WorkoutSearchFragment()
            // WorkoutFilter(null) is passed when the extra is absent, which stands for all
            // workouts.
            fragment.arguments = Bundle().apply { putSerializable("extra_workout_filter", intent.getSerializableExtra("extra_workout_filter") ?: WorkoutFilter(null)) }
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        }
    }
}
