package velrato.android.virtuagym.presentation.screen.schedule.overview.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The schedule's list of days and events.
 */
class ScheduleRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)
