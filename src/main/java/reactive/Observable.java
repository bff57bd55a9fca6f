package reactive;

import java.util.concurrent.Executor;

import platform.core.common.data.subscriber.DefaultSubscriber;
import platform.core.common.database.function.Callback;

/** A source of values that runs when subscribed and delivers values and errors on its scheduler. */
public class Observable<T> {
    private final OnSubscribe<T> source;
    private final Executor scheduler;

    public Observable(OnSubscribe<T> source) {
        this(source, Runnable::run);
    }

    private Observable(OnSubscribe<T> source, Executor scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    /** Returns an observable that delivers this one's values and errors through the scheduler. */
    public Observable<T> observeOn(Executor scheduler) {
        return new Observable<>(source, scheduler);
    }

    public void subscribe(Callback<? super T> callback, DefaultSubscriber subscriber) {
        try {
            source.call(value -> scheduler.execute(() -> callback.call(value)));
        } catch (Exception error) {
            scheduler.execute(() -> subscriber.onError(error));
        }
    }

    /** Produces the values, handing each one to the emitter. */
    public interface OnSubscribe<T> {
        void call(Callback<? super T> emitter) throws Exception;
    }
}
