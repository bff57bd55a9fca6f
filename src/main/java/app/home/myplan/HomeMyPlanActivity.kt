/*
 * Shows the week's habits as check boxes, plus two buttons that enable the default habits or mark
 * undone event activities done; both buttons delegate to the presenter. Every lifecycle step is
 * forwarded to the presenter, which decides when to call refresh. refresh then loads the week
 * holding the start of today on the presenter's scope and rebuilds the list.
 */
package app.home.myplan

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import app.core.base.data.time.DateLimit
import app.home.myplan.habits.HomeMyPlanPresenter
import app.injection.ComponentInjector
import app.lifestyle.habit.domain.model.HabitWeekItem
import kotlinx.android.synthetic.main.activity_home_my_plan.*
import kotlinx.coroutines.launch
import velrato.android.virtuagym.pro.roeprofa.R
import javax.inject.Inject

/**
 * The "my plan" screen: this week's habits, or the offer to enable the default ones.
 */
class HomeMyPlanActivity : AppCompatActivity(), HomeMyPlanPresenter.HomeMyPlanView {

    @set:Inject
    lateinit var presenter: HomeMyPlanPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_my_plan)
        ComponentInjector.createActivityComponent(this).inject(this)
        // attach must come before the lifecycle forwards, because the presenter calls refresh on
        // its lateinit view.
        presenter.attach(this)
        enable_default_habits.setOnClickListener { presenter.enableDefaultHabits() }
        mark_activities_done.setOnClickListener { presenter.markUndoneEventActivitiesDone() }
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        // The presenter is told before super, so refreshView stops refreshing from this point.
        presenter.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun refresh() {
        // Runs on the presenter's main scope, which the presenter's onDestroy cancels, so a load
        // still running then is dropped.
        presenter.scope().launch { showWeek(presenter.habitWeekInteractor.loadWeek(DateLimit.today())) }
    }

    private fun showWeek(week: List<HabitWeekItem>) {
        // The list is cleared first, so each refresh replaces the rows instead of appending to
        // them.
        habit_list.removeAllViews()
        for (item in week) {
            habit_list.addView(CheckBox(this).apply {
                setText(item.habit.type.title)
                isChecked = item.habit.isCompleted
                // The boxes only show completion and cannot be toggled.
                isClickable = false
            })
        }
        // The enable button is visible only when the week returned no habits at all.
        enable_default_habits.visibility = if (week.isEmpty()) View.VISIBLE else View.GONE
    }
}
