/*
 * Holds two values together in final fields that are set once, at construction.
 */
package platform.core.common.database.function;

/** Two values held together. */
public final class Tuple<A, B> {
    public final A first;
    public final B second;

    /**
     * Either value may be null; the constructor checks neither.
     */
    public Tuple(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
