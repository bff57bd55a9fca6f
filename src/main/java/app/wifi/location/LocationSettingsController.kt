package app.wifi.location

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.core.location.LocationManagerCompat

/**
 * Asks the system for location to be on: tells whether it is, and opens the system's location settings.
 */
class LocationSettingsController(val context: Context) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * The compat call also works on versions where LocationManager lacks isLocationEnabled.
     */
    fun isLocationEnabled(): Boolean = LocationManagerCompat.isLocationEnabled(locationManager)

    fun openLocationSettings() {
        // NEW_TASK lets this start from any context, not only from an activity.
        context.startActivity(
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
