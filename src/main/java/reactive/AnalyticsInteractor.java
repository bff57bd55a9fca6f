package reactive;

import reactive.internal.operators.OnSubscribeWrapper;

/** A deferred analytics task backed by a wrapped subscription source. */
public final class AnalyticsInteractor {
    private final OnSubscribeWrapper<?> source;

    private AnalyticsInteractor(OnSubscribeWrapper<?> source) {
        this.source = source;
    }

    public static AnalyticsInteractor create(OnSubscribeWrapper<?> source) {
        return new AnalyticsInteractor(source);
    }
}
