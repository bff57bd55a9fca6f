package text.markup;

/** A piece of markup text. */
public final class Node {
    private final String text;

    public Node(String text) {
        this.text = text;
    }

    /** Parses the markup into a node holding its plain text, with the tags removed. */
    public Node parse() {
        // Removes everything from "<" to the next ">"; a "<" with no closing ">" stays in the
        // text.
        return new Node(text.replaceAll("<[^>]*>", ""));
    }
}
