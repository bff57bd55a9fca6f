/*
 * Wraps the referrer details in one Bundle, exposed as a final public field.
 */
package app.referrer;

import android.os.Bundle;

public class ReferrerDetails {

    public final Bundle bundle;

    public ReferrerDetails(Bundle bundle) {
        this.bundle = bundle;
    }
}
