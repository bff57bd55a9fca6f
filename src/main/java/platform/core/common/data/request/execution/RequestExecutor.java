package platform.core.common.data.request.execution;

import platform.core.common.data.request.RequestBuilder;
import rx.Observable;

/** Executes a request: once subscribed, waits out the request's delay, then emits the request. */
public class RequestExecutor {
    private final RequestBuilder.Request request;

    public RequestExecutor(RequestBuilder.Request request) {
        this.request = request;
    }

    public Observable<RequestBuilder.Request> execute() {
        return Observable.fromCallable(() -> {
            // An interrupt, or a negative delay, makes sleep throw, and the observable emits that
            // error.
            Thread.sleep(request.delay);
            return request;
        });
    }
}
