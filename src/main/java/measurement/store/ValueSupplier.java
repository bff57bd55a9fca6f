package measurement.store;

/** Supplies a value when asked. */
public interface ValueSupplier {
    /**
     * Returns the supplied value; this interface sets no rule against null.
     */
    Object get();
}
