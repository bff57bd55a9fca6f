package metadata.types.model;

/** A named part of a metadata type, shown by its name. */
public class Part {
    private final String name;

    public Part(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns the name as given, so a null name gives null.
        return name;
    }
}
