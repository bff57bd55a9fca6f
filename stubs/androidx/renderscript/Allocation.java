// Stand-in for the RenderScript support library, which no registry serves, with only the members the app calls.
package androidx.renderscript;

/** Memory laid out by a type. */
public class Allocation {
    private final Type type;

    public Allocation(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
