/*
 * Drives WifiConnector through Robolectric's shadow Wi-Fi, connectivity and location services.
 * Each Listener callback is recorded as a string in events, so each test asserts the exact
 * sequence of callbacks. On the configured SDK, connect adds a network suggestion and reports the
 * connection after the post-connection broadcast. With SDK_INT forced to P, connect first has
 * location switched on, then enables Wi-Fi and the saved network, and checks until the SSID
 * matches. The connector's fields are set by hand before use, and its delayed steps run only when
 * the test idles the main looper.
 */
package app.wifi.connect

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Looper
import android.provider.Settings
import app.ui.extensions.ViewUtils
import app.wifi.location.LocationSettingsController
import app.wifi.location.LocationSettingsSubscriber
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.util.ReflectionHelpers
import rx.Observable
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.wifi.connect"])
class WifiConnectorTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Each callback appends one entry, so an extra or missing callback makes the whole-list
     * assertions fail.
     */
    private val events = mutableListOf<String>()
    private val connector = WifiConnector().apply {
        context = this@WifiConnectorTest.context
        wifiManager = this@WifiConnectorTest.wifiManager
        connectivityManager = this@WifiConnectorTest.connectivityManager
        locationSettingsController = LocationSettingsController(this@WifiConnectorTest.context)
        listener = object : WifiConnector.Listener {
            override fun onStart() { events += "start" }
            override fun onFailure() { events += "failure" }
            override fun onRetry() { events += "retry" }
            override fun onUnsupported() { events += "unsupported" }
            override fun onWifiDisabled() { events += "wifi disabled" }
            override fun onSuggestionAdded() { events += "suggestion added" }
            override fun onNetworkConnected(network: Network) { events += "connected to $network" }
        }
    }

    @Test
    fun suggestsTheNetworkAndReportsTheConnectionAfterThePostConnectionBroadcast() {
        wifiManager.isWifiEnabled = true
        connector.connect("Gym", "secret12", false, connector.listener!!)

        // single() also checks that connect added exactly one suggestion.
        val suggestion = wifiManager.networkSuggestions.single()
        assertEquals("Gym", suggestion.ssid)
        assertEquals("secret12", suggestion.passphrase)
        assertEquals(listOf("suggestion added"), events)

        // The connection is set before the broadcast, so that a Wi-Fi network exists when the
        // connector handles it.
        val network = joinWifi("Gym")
        context.sendBroadcast(Intent(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION))
        // The broadcast is delivered on the main looper, so nothing reaches events until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("suggestion added", "connected to $network"), events)
    }

    @Test
    fun reportsWifiDisabledWithoutSuggesting() {
        wifiManager.isWifiEnabled = false
        // With Wi-Fi off, connect stops at onWifiDisabled and adds no suggestion.
        connector.connect("Gym", "secret12", false, connector.listener!!)

        assertEquals(listOf("wifi disabled"), events)
        assertEquals(0, wifiManager.networkSuggestions.size)
    }

    @Test
    fun beforeQAsksForLocationThenSwitchesWifiOnAndChecksUntilOnTheSsid() {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(false)
        wifiManager.isWifiEnabled = false
        val networkId = saveNetwork("Gym")
        // This forces the pre-Q path for this connect call only. The finally block sets SDK_INT
        // back to VANILLA_ICE_CREAM even if connect throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            connector.connect("Gym", "secret12", false, connector.listener!!)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM)
        }
        // With location off, connect opens the location settings screen and leaves Wi-Fi off.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
        assertEquals(false, wifiManager.isWifiEnabled)

        shadowOf(locationManager).setLocationEnabled(true)
        // The mode-changed broadcast lets the pending location request go on. The 250 ms of idling
        // then runs the Wi-Fi enabling.
        context.sendBroadcast(Intent(LocationManager.MODE_CHANGED_ACTION))
        idleFor(250)
        assertEquals(true, wifiManager.isWifiEnabled)
        // The shadow records the last enabled network as a pair whose first value is the id that
        // addNetwork returned.
        assertEquals(networkId, shadowOf(wifiManager).lastEnabledNetwork.first)
        // Wi-Fi is on but no connection has the SSID yet, so a further second of checking reports
        // nothing.
        idleFor(1000)
        assertEquals(emptyList<String>(), events)

        val network = joinWifi("Gym")
        // Once the SSID matches, the next check within 250 ms reports the connection.
        idleFor(250)
        assertEquals(listOf("connected to $network"), events)
    }

    @Test
    fun failsWithoutSavedNetworkOrAfterTheTimeOutAndStopCancels() {
        // ssid is set directly because enableSavedNetwork is called here without connect.
        connector.ssid = "Gym"
        // No saved network has this SSID, so the call fails at once.
        connector.enableSavedNetwork()
        assertEquals(listOf("failure"), events)

        saveNetwork("Gym")
        connector.enableSavedNetwork()
        // There is a saved network but no matching connection, so the fallback time-out passes,
        // with 500 ms to spare, and a second failure follows.
        idleFor(WifiConnector.FALLBACK_TIME_OUT + 500)
        assertEquals(listOf("failure", "failure"), events)

        // From here, stop must cancel both the saved-network attempt and a pending WifiEnableTask.
        // Even after Wi-Fi is on and the SSID matches, waiting past the time-out adds no callback.
        connector.enableSavedNetwork()
        connector.stop()
        wifiManager.isWifiEnabled = false
        startEnablingWifi()
        connector.stop()
        wifiManager.isWifiEnabled = true
        joinWifi("Gym")
        idleFor(WifiConnector.FALLBACK_TIME_OUT + 500)
        assertEquals(listOf("failure", "failure"), events)
    }

    @Test
    fun opensLocationSettingsAndGoesOnOnceLocationIsSwitchedOn() {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(false)
        var located = false
        val locationRequest = Observable.create(LocationSettingsSubscriber(connector.locationSettingsController))
        ViewUtils.subscribeOnSuccess(locationRequest) { located = true }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)

        shadowOf(locationManager).setLocationEnabled(true)
        context.sendBroadcast(Intent(LocationManager.MODE_CHANGED_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, located)
    }

    private fun startEnablingWifi() {
        // Builds a WifiEnableTask with its callback and a fresh counter, stores it in pendingTask,
        // where stop is expected to find it, and posts it on the connector's handler.
        connector.pendingTask = WifiEnableTask(connector, WifiEnableCallback(connector), Ref.IntRef())
        connector.handler.post(connector.pendingTask)
    }

    private fun saveNetwork(ssid: String): Int {
        // The platform keeps SSIDs in quotes. The returned value is the new network id.
        return wifiManager.addNetwork(WifiConfiguration().apply { SSID = "\"$ssid\"" })
    }

    private fun joinWifi(ssid: String): Network {
        // Sets the current connection's SSID, then returns the first network that Robolectric
        // reports with Wi-Fi transport. This is the network the connected callback is expected to
        // name.
        shadowOf(wifiManager).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(ssid) })
        return connectivityManager.allNetworks.first {
            connectivityManager.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        }
    }

    private fun idleFor(millis: Long) {
        // Moves the main looper's clock on by the given time, running every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }
}
