package reactive.internal.operators;

import reactive.Observable;

/** Wraps an observable's subscription source so another reactive type can run it. */
public final class OnSubscribeWrapper<T> {
    private final Observable.OnSubscribe<T> source;

    public OnSubscribeWrapper(Observable.OnSubscribe<T> source) {
        this.source = source;
    }
}
