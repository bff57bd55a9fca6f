/*
 * Holds long values by string key; putting an existing key replaces its value.
 */
package measurement.store;

import java.util.HashMap;
import java.util.Map;

/** Keeps measured values by key. */
public class ValueStore {
    private final Map<String, Long> values = new HashMap<>();

    public void put(String key, Long value) {
        values.put(key, value);
    }
}
