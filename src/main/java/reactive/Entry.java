package reactive;

/** An entry that callers pair with text; it carries no data of its own. */
public final class Entry {
}
