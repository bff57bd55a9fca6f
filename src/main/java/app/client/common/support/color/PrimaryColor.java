/*
 * Resolves the primary colour resource through the injected context on each call to getColor,
 * returning a packed colour int.
 */
package app.client.common.support.color;

import android.content.Context;

import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import velrato.android.virtuagym.pro.roeprofa.R;

/**
 * The brand's primary colour.
 */
public class PrimaryColor {
    private final Context context;

    @Inject
    public PrimaryColor(Context context) {
        this.context = context;
    }

    public int getColor() {
        return ContextCompat.getColor(context, R.color.primary);
    }
}
