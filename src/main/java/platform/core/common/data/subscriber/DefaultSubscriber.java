package platform.core.common.data.subscriber;

import android.util.Log;

import rx.functions.Action1;

/** Handles the events a subscription's callback does not: logs errors. */
public class DefaultSubscriber implements Action1<Throwable> {
    @Override
    public void call(Throwable error) {
        // Only logs; the error is not rethrown, so the subscription simply ends.
        Log.e("DefaultSubscriber", "Unhandled error", error);
    }
}
