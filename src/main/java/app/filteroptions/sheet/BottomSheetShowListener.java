/*
 * Opens the bottom sheet fully expanded as soon as its dialog is shown. One shared stateless
 * instance is attached by FilterOptionsBottomSheet.onCreateDialog.
 */
package app.filteroptions.sheet;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import velrato.android.virtuagym.pro.roeprofa.R;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener
{
    public static final BottomSheetShowListener INSTANCE;

    static {
        INSTANCE = new BottomSheetShowListener();
    }

    // Configures the sheet's behavior from its measured height once shown
    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        Intrinsics.checkParameterIsNotNull(dialogInterface, "dialogInterface");
        // The cast assumes the dialog is a BottomSheetDialog; the frame looked up is the container
        // that BottomSheetBehavior is attached to.
        final FrameLayout frameLayout = (FrameLayout)((BottomSheetDialog)dialogInterface).findViewById(R.id.design_bottom_sheet);
        if (frameLayout != null) {
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
            Intrinsics.checkExpressionValueIsNotNull(behavior, "BottomSheetBehavior.from(bottomSheet!!)");
            // With the collapsed state skipped, dragging down from expanded hides the sheet
            // instead of stopping at the peek height, and the peek height equals the whole
            // measured sheet anyway.
            behavior.setSkipCollapsed(true);
            behavior.setPeekHeight(frameLayout.getMeasuredHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            return;
        }
        // Without the bottom sheet frame, the show callback fails with a NullPointerException.
        Intrinsics.throwNpe();
        throw null;
    }
}
