/*
 * Reads the accent colour from the activity's resources on each access, resolved against its
 * current theme and configuration.
 */
package common.core.color

import android.app.Activity
import androidx.core.content.ContextCompat
import velrato.android.virtuagym.pro.roeprofa.R
import javax.inject.Inject

/**
 * The brand's accent colour.
 */
class AccentColor @Inject constructor(private val activity: Activity) {
    val color: Int
        get() = ContextCompat.getColor(activity, R.color.accent)
}
