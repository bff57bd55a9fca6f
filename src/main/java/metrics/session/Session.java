package metrics.session;

import android.os.SystemClock;
import android.util.Log;

/** Times one group of work between begin and end and logs how long it took. */
public class Session {
    private String group;
    private long startedAt;

    public void begin(String group) {
        this.group = group;
        startedAt = SystemClock.elapsedRealtime();
    }

    public void end() {
        // Measured from the latest begin; elapsedRealtime is not affected by changes to the wall
        // clock.
        Log.d("Session", group + " took " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
    }
}
