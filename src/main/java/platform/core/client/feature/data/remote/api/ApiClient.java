package platform.core.client.feature.data.remote.api;

import platform.core.client.feature.model.entity.json.RequestPayload;
import platform.core.common.data.request.RequestBuilder;
import platform.core.common.data.request.execution.RequestExecutor;
import rx.Observable;

/** Client of the remote API: prepares requests that carry a payload and sends them. */
public class ApiClient {
    public RequestBuilder newRequestBuilder(RequestPayload payload) {
        RequestBuilder builder = new RequestBuilder();
        // The payload's JSON goes under "body"; a later set with that key replaces it.
        builder.set("body", payload.json);
        return builder;
    }

    public Observable<RequestBuilder.Request> send(RequestBuilder.Request request) {
        // Nothing is sent until the returned observable is subscribed.
        return new RequestExecutor(request).execute();
    }
}
