package reactive.internal.util;

/** Holds one value, which may be null. */
public final class Value<T> {
    public final T value;

    public Value(T value) {
        // Null is allowed, so a holder of null differs from having no holder.
        this.value = value;
    }
}
