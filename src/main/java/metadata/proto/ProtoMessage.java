package metadata.proto;

import java.util.LinkedHashMap;
import java.util.Map;

/** An immutable message whose fields are kept in a map by name. */
public final class ProtoMessage {
    private final Map<String, Object> fields;

    public ProtoMessage(Map<String, Object> fields) {
        // The map is copied, so later changes to the caller's map do not reach this message, and
        // the insertion order is kept.
        this.fields = new LinkedHashMap<>(fields);
    }

    public static Builder newBuilder(ProtoMessage prototype) {
        return new Builder(prototype);
    }

    /** Collects fields for a new message, starting from a copy of a prototype's fields. */
    public static final class Builder {
        private final Map<String, Object> fields;

        private Builder(ProtoMessage prototype) {
            fields = new LinkedHashMap<>(prototype.fields);
        }

        public void mergeFrom(ProtoMessage other) {
            // Fields in other replace fields of the same name; new names go after the existing
            // ones.
            fields.putAll(other.fields);
        }

        public ProtoMessage build() {
            // The constructor copies the map again, so building more than once gives messages that
            // don't share it.
            return new ProtoMessage(fields);
        }
    }
}
