/*
 * Rounds a float to the nearest int with Math.round.
 */
package platform.core.client.base.util.math.ext;

/** Number helpers. */
public final class NumberExtensions {
    public static int roundToInt(float value) {
        // Halves round up: 2.5 gives 3 and -2.5 gives -2.
        return Math.round(value);
    }
}
