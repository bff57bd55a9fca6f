package app.wifi.connect

import app.common.data.logging.Logger
import kotlin.jvm.internal.Ref

/**
 * Waits for Wi-Fi to be enabled, trying every [WifiConnector.TRY_IN_MS] until
 * [WifiConnector.FALLBACK_TIME_OUT] has passed, then runs [onEnabled] or reports a failure.
 */
class WifiEnableTask(
    private val connector: WifiConnector,
    private val onEnabled: Runnable,
    private val tries: Ref.IntRef
) : Runnable {
    override fun run() {
        if (connector.wifiManager.isWifiEnabled) {
            Logger.d("WIFI", "Wifi : enabled")
            // Cleared once Wi-Fi is on, set again on each retry below.
            connector.enabling = false
            onEnabled.run()
        } else if (++tries.element * WifiConnector.TRY_IN_MS < WifiConnector.FALLBACK_TIME_OUT) {
            connector.enabling = true
            // Reposts itself with the same counter, so tries add up across runs.
            connector.handler.postDelayed(this, WifiConnector.TRY_IN_MS)
        } else {
            Logger.d("WIFI", "Wifi : could not enable wifi")
            connector.stop()
            connector.listener?.onFailure()
        }
    }
}
