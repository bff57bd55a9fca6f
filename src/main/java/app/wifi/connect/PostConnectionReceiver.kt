package app.wifi.connect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the system's post-connection broadcast for the connector's network suggestion
 * and reports the connection once the device is on the suggested SSID.
 */
class PostConnectionReceiver(private val connector: WifiConnector) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts that come before the target is reached are ignored; the receiver stays
        // registered.
        if (connector.isConnectedToTarget()) {
            // Unregistered first, so onConnected runs only once.
            connector.context.unregisterReceiver(this)
            connector.onConnected()
        }
    }
}
