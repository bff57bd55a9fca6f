package app.navigation

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * The plainest detail screen: the lines that tell what it was opened for (activity, challenge, workout, search result).
 */
class DetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            // The padding is in pixels, not dp.
            setPadding(48, 48, 48, 48)
            // One line per row in the order given; with no extra the text is empty and the screen
            // is blank.
            text = intent.getStringArrayListExtra(EXTRA_LINES).orEmpty().joinToString("\n")
        })
    }

    companion object {
        const val EXTRA_LINES = "extra_lines"
    }
}
