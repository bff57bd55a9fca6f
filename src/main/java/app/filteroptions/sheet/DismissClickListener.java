/*
 * Closes the filter sheet when the toolbar's navigation icon is clicked, by calling dismiss on the
 * sheet it holds.
 */
package app.filteroptions.sheet;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener
{
    public final FilterOptionsBottomSheet sheet;

    public DismissClickListener(final FilterOptionsBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(final View view) {
        this.sheet.dismiss();
    }
}
