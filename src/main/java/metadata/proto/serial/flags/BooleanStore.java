package metadata.proto.serial.flags;

/** Holds boolean flags by position; a position whose flag is unset holds null. */
public class BooleanStore {
    private final Boolean[] flags;

    public BooleanStore(Boolean... flags) {
        this.flags = flags;
    }

    public Boolean get(int position) {
        // Returns null for an unset flag; throws ArrayIndexOutOfBoundsException outside 0 to
        // length minus 1.
        return flags[position];
    }
}
