package velrato.android.virtuagym.presentation.screen.schedule.detail.view

import androidx.appcompat.app.AppCompatActivity

/**
 * The detail screen of a schedule event.
 */
class ScheduleEventDetailActivity : AppCompatActivity()
