package app.wifi.connect

/**
 * Runs once Wi-Fi is on: enables the saved network of the connector's SSID.
 */
class WifiEnableCallback(private val connector: WifiConnector) : Runnable {
    override fun run() {
        // Holds no state; each run enables the saved network again.
        connector.enableSavedNetwork()
    }
}
