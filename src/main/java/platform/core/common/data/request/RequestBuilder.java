package platform.core.common.data.request;

import java.util.LinkedHashMap;
import java.util.Map;

import platform.core.common.data.request.execution.RequestExecutor;
import platform.core.common.data.subscriber.DefaultSubscriber;

/** Collects a request's parameters, value, delay and timeout, then builds or starts the request. */
public class RequestBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();
    private int value;
    private long delay;
    private long timeout;

    public void set(String key, String value) {
        // A repeated key replaces the earlier value but keeps the key's first position.
        params.put(key, value);
    }

    public void setInt(int value) {
        this.value = value;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setTimeout(int timeout) {
        // Widened to long; whichever overload is called last sets the timeout.
        this.timeout = timeout;
    }

    /** Clears every parameter and resets the value, delay and timeout to zero. */
    public void setDefaults() {
        params.clear();
        value = 0;
        delay = 0;
        timeout = 0;
    }

    /** Runs the request on the calling thread, ignoring its result. */
    public void start() {
        // Blocks the calling thread for the request's delay, because subscribing runs the
        // executor's sleep right here.
        run(build());
    }

    /** Runs the request on a new thread, ignoring its result. */
    public void startAsync() {
        // Built before the thread starts, so later changes to the builder don't reach this
        // request.
        Request request = build();
        new Thread(() -> run(request)).start();
    }

    public Request build() {
        // The parameters are copied, so later set or setDefaults calls don't change a built
        // request.
        return new Request(new LinkedHashMap<>(params), value, delay, timeout);
    }

    private static void run(Request request) {
        // The emitted request is dropped; errors only reach DefaultSubscriber's log.
        new RequestExecutor(request).execute().subscribe(result -> { }, new DefaultSubscriber());
    }

    /** A built request; its fields do not change. */
    public static final class Request {
        public final Map<String, String> params;
        public final int value;
        public final long delay;
        public final long timeout;

        private Request(Map<String, String> params, int value, long delay, long timeout) {
            this.params = params;
            this.value = value;
            this.delay = delay;
            this.timeout = timeout;
        }
    }
}
