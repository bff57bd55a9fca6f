/*
 * Hosts the body composition fragment as the whole content of the screen.
 */
package app.progress.bodycomposition.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The screen of the body composition: hosts its fragment.
 */
class BodyCompositionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // two.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, BodyCompositionFragment()).commit()
        }
    }
}
