package platform.core.common.data.subscriber;

import android.util.Log;

/** Handles the events a subscription's callback does not: logs errors. */
public class DefaultSubscriber {
    public void onError(Throwable error) {
        Log.e("DefaultSubscriber", "Unhandled error", error);
    }
}
