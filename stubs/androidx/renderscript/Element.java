// Stand-in for the RenderScript support library, which no registry serves, with only the members the app calls.
package androidx.renderscript;

/** One cell of an allocation: a data type and how many of it form a vector. */
public class Element {
    private final String dataType;
    private final int vectorSize;

    public Element(String dataType, int vectorSize) {
        this.dataType = dataType;
        this.vectorSize = vectorSize;
    }

    /** True when data laid out as the other element can be read as this one. */
    public boolean isCompatible(Element other) {
        return this == other || (dataType.equals(other.dataType) && vectorSize == other.vectorSize);
    }
}
