// Stand-in for the RenderScript support library, which no registry serves, with only the members the app calls.
package androidx.renderscript;

/** The layout of an allocation, made of one kind of element. */
public class Type {
    private final Element element;

    public Type(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
