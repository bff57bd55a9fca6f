/*
 * Connects the device to one Wi-Fi network, given its SSID and WPA key, and takes a different path
 * depending on the API level. Below Q it requests location settings through an Rx observable and
 * then posts a WifiEnableTask that turns Wi-Fi on. After that, enableSavedNetwork and
 * scheduleCheck poll every 250 ms until isConnectedToTarget succeeds or 30 seconds pass. On Q and
 * later it adds a network suggestion and registers PostConnectionReceiver. The fields set by
 * connect are shared with the later checks, and stop resets the subscriptions, the queued
 * callbacks, enabling and connectedNetwork.
 */
package app.wifi.connect

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.os.Handler
import app.wifi.location.LocationSettingsController
import app.wifi.location.LocationSettingsSubscriber
import kotlin.jvm.internal.Ref
import app.common.data.logging.Logger
import app.ui.extensions.ViewUtils
import rx.Observable
import rx.subscriptions.CompositeSubscription

/**
 * The four lateinit fields must be assigned before connect runs, or reading them throws
 * UninitializedPropertyAccessException.
 */
class WifiConnector {
    interface Listener {
        fun onStart()
        fun onFailure()
        fun onRetry()
        fun onUnsupported()
        fun onWifiDisabled()
        fun onSuggestionAdded()
        fun onNetworkConnected(network: Network)
    }

    /**
     * Default value of pendingTask, so that handler.removeCallbacks always receives a non-null
     * Runnable.
     */
    object NoOpTask : Runnable {
        override fun run() {}
    }

    /**
     * Only passed to Logger.logError in this class, never thrown.
     */
    class WifiException(override val message: String) : Throwable(message)

    lateinit var locationSettingsController: LocationSettingsController
    lateinit var wifiManager: WifiManager
    lateinit var connectivityManager: ConnectivityManager
    lateinit var context: Context
    /**
     * Holds the location-settings subscription; connect and stop clear it, so a new request
     * replaces the earlier one.
     */
    val disposables = CompositeSubscription()
    var listener: Listener? = null
    var connectedNetwork: Network? = null

    /**
     * Read by connect to decide whether to restart the old-API flow; within this class it is only
     * reset, to false, in stop.
     */
    var enabling = false
    var ssid = ""
    var wpaKey = ""
    var hiddenSsid = false
    var handler = Handler()
    var pendingTask : Runnable = NoOpTask
    /**
     * A null value means no poll session is active; stop sets it back to null, so the next
     * scheduleCheck builds a new closure.
     */
    var connectionCheck: Runnable? = null
    val delayedHandler = Handler()

    companion object {
        // At one poll every 250 ms, the 30 s timeout allows roughly 120 polls.
        const val TRY_IN_MS = 250L
        const val FALLBACK_TIME_OUT = 30000L
    }

    fun connect(ssid: String, wpaKey : String, hiddenSsid: Boolean, listener: Listener) {
        // Captured before it is overwritten, so the old-API flow can tell whether the target
        // network changed.
        val previousSsid = this.ssid
        this.ssid = ssid
        this.hiddenSsid = hiddenSsid
        this.wpaKey = wpaKey
        this.listener = listener

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Old API flow
            if (!enabling || previousSsid != ssid) {
                stop()
            }
            // A true result also sets connectedNetwork, which onConnected dereferences.
            if (isConnectedToTarget()) {
                onConnected()
            } else if (!enabling) {
                // Deferred until the location request succeeds; removeCallbacks before post keeps
                // at most one enable task queued.
                val enableAction = {
                    val onEnabled = WifiEnableCallback(this)
                    Logger.d("WIFI", "Wifi : enabling wifi")
                    wifiManager.isWifiEnabled = true
                    val timeoutCounter = Ref.IntRef()
                    timeoutCounter.element = 0

                    handler.removeCallbacks(pendingTask)
                    pendingTask = WifiEnableTask(this@WifiConnector, onEnabled, timeoutCounter)
                    handler.post(pendingTask)
                }

                disposables.clear()
                // Enable location services before enabling wifi
                Logger.d("WIFI", "Wifi : enabling location")
                val locationRequest = Observable.create(LocationSettingsSubscriber(locationSettingsController))

                // enableAction runs only on success; a failed location request triggers nothing
                // here.
                val subscription = ViewUtils.subscribeOnSuccess(locationRequest) { enableAction() }
                disposables.add(subscription)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android Q API flow
            if (!wifiManager.isWifiEnabled) {
                listener.onWifiDisabled()
                return
            }

            // Because app interaction is required, the system sends
            // ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION to the app after it connects, and the
            // receiver registered below listens for that broadcast.
            val suggestion = WifiNetworkSuggestion.Builder().apply {
                setIsHiddenSsid(this@WifiConnector.hiddenSsid)
                setSsid(this@WifiConnector.ssid)
                setWpa2Passphrase(this@WifiConnector.wpaKey)
                setIsAppInteractionRequired(true)
            }.build()

            val suggestionResult = wifiManager.addNetworkSuggestions(listOf(suggestion))
            // The status code is logged whatever its value.
            val suggestionError = WifiException("WifiManager addNetworkSuggestions result: $suggestionResult")
            Logger.logError(suggestionError)

            this.listener?.onSuggestionAdded()

            val intentFilter = IntentFilter(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION)
            val broadcastReceiver = PostConnectionReceiver(this)

            context.registerReceiver(broadcastReceiver, intentFilter)
        }
        else {
            // Unsupported
            listener.onUnsupported()
        }
    }

    @SuppressLint("MissingPermission")
    fun enableSavedNetwork() {
        val config = findConfiguredNetwork()
        if (config != null) {
            Logger.d("WIFI", "Wifi : enable network ${config.SSID}")
            // Disconnects first, then calls enableNetwork with attemptConnect set to true, so the
            // device tries the saved network right away; the poll then watches the outcome.
            wifiManager.disconnect()
            wifiManager.enableNetwork(config.networkId, true)

            Logger.d("WIFI", "Wifi : start interval check for connection")
            scheduleCheck(System.currentTimeMillis())
        } else {
            Logger.d("WIFI", "Wifi : no config found")
            listener?.onFailure()
        }
    }

    fun scheduleCheck(startTime: Long) {
        // The closure is created only once per session and keeps the startTime of the first call.
        // Retries through enableSavedNetwork pass a new time that is ignored, so the 30 s limit
        // still counts from the first attempt.
        if (connectionCheck == null) {
            connectionCheck = Runnable {
                Logger.d("WIFI", "Wifi : ...")
                if (isConnectedToTarget()) {
                    onConnected()
                } else {
                    // For example, with startTime 1000, the check gives up on the first poll after
                    // 31000.
                    if (System.currentTimeMillis() > startTime + FALLBACK_TIME_OUT) {
                        Logger.d("WIFI", "Wifi : timeout reached")
                        stop()
                        listener?.onFailure()
                    } else {
                        val networks = connectivityManager.allNetworks
                        var connecting = false
                        networks@for (network in networks) {
                            val capabilities = connectivityManager.getNetworkCapabilities(network)
                            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                val info = wifiManager.connectionInfo
                                val ssid = info.ssid
                                // connectionInfo reports the SSID in quotes, so the target is
                                // quoted before comparing; a different SSID means the device
                                // joined another network and needs a retry.
                                if (ssid != "\"${this.ssid}\"") {
                                    Logger.d("WIFI", "Wifi : trying to connect to : $ssid")
                                    connecting = true
                                }
                                // only the first wifi network is checked
                                break@networks
                            }
                        }
                        if (connecting) {
                            Logger.d("WIFI", "Wifi : retry connecting to wifi")
                            enableSavedNetwork()
                        } else {
                            // Reposts the same Runnable, so there is no new closure and the
                            // original startTime stays in use.
                            scheduleCheck(startTime)
                        }
                    }
                }
            }
        }

        connectionCheck?.let {
            delayedHandler.postDelayed(it, TRY_IN_MS)
        }
    }

    fun onConnected() {
        Logger.d("WIFI", "Wifi : CONNECTION SUCCESSFUL!")

        // Relies on connectedNetwork having been set by isConnectedToTarget just before; stop runs
        // after the callback and clears it.
        listener?.onNetworkConnected(connectedNetwork!!)
        stop()
    }

    fun stop() {
        disposables.clear()
        handler.removeCallbacks(pendingTask)

        connectionCheck?.let {
            delayedHandler.removeCallbacks(it)
            connectionCheck = null
        }
        enabling = false
        connectedNetwork = null
    }

    @SuppressLint("MissingPermission")
    fun findConfiguredNetwork(): WifiConfiguration? {
        wifiManager.configuredNetworks?.forEach { conf ->
            if (conf.SSID != null && (conf.SSID == ssid || conf.SSID == "\"$ssid\"")) {
                return conf
            }
        }
        // No config found
        return null
    }

    @SuppressLint("MissingPermission")
    fun isConnectedToTarget(): Boolean {
        Logger.d("WIFI", "Wifi : -----------------------")
        if (wifiManager.isWifiEnabled) {
            // Returns at the first network with Wi-Fi transport; connectionInfo describes the
            // device's current Wi-Fi link, not that particular network.
            connectivityManager.allNetworks.forEach { network ->
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    val info = wifiManager.connectionInfo
                    val ssid = info.ssid
                    Logger.d("WIFI", "Wifi : ssid : $ssid")
                    return if (ssid == "\"${this.ssid}\"") {
                        // we are connected
                        connectedNetwork = network
                        true
                    } else {
                        // we are connected, but to a different network
                        Logger.d("WIFI", "Wifi : connected to different network")
                        false
                    }
                }
            }
        }
        Logger.d("WIFI", "Wifi : no active wifi connection")
        return false
    }
}
