package platform.core.common.database.function;

/** Receives one value. */
public interface Callback<T> {
    void call(T value);
}
