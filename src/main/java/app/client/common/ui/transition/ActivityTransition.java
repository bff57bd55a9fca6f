package app.client.common.ui.transition;

import velrato.android.virtuagym.pro.roeprofa.R;

/**
 * How a screen comes in over the one that opens it.
 */
public enum ActivityTransition {
    /**
     * The new screen slides in from the right while the one it covers slides out to the left.
     */
    PUSH_IN_FROM_RIGHT(R.anim.push_in_from_right, R.anim.push_out_to_left);

    public final int enterAnimation;
    public final int exitAnimation;

    ActivityTransition(int enterAnimation, int exitAnimation) {
        this.enterAnimation = enterAnimation;
        this.exitAnimation = exitAnimation;
    }
}
