package platform.core.common.database.sql.mapper;

import platform.core.common.data.request.RequestBuilder;
import platform.core.common.data.request.execution.RequestExecutor;
import rx.Observable;

/** Maps a request to the observable result of executing it. */
public class ResultMapper {
    public Observable<RequestBuilder.Request> map(RequestBuilder.Request request) {
        // Each call makes a new executor, and its delay runs again on every subscription.
        return new RequestExecutor(request).execute();
    }
}
