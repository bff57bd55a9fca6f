package app.wifi.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import rx.Observable
import rx.Subscriber
import rx.subscriptions.Subscriptions

/**
 * Completes once location is on: at once when it already is, else after the user
 * switches it on in the location settings that it opens.
 */
class LocationSettingsSubscriber(private val controller: LocationSettingsController) : Observable.OnSubscribe<Unit> {
    override fun call(subscriber: Subscriber<in Unit>) {
        // Already on: completes without registering a receiver or opening settings.
        if (controller.isLocationEnabled()) {
            subscriber.onCompleted()
            return
        }
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Mode changes that leave location off are ignored, and the subscriber keeps
                // waiting.
                if (controller.isLocationEnabled()) {
                    subscriber.onCompleted()
                }
            }
        }
        controller.context.registerReceiver(receiver, IntentFilter(LocationManager.MODE_CHANGED_ACTION))
        // Unsubscribing unregisters the receiver.
        subscriber.add(Subscriptions.create { controller.context.unregisterReceiver(receiver) })
        // Registered before settings open, so a change made there is not missed.
        controller.openLocationSettings()
    }
}
