/*
 * Applies the sheet's working selection when the positive button is clicked. Each entry of
 * initialItems takes the selected flag of the first option with the same id. The updated
 * initialItems list is then handed to the sheet's confirm listener.
 */
package app.filteroptions.sheet;

import android.view.View;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ApplyAction extends Lambda<Unit> implements Function1<View, Unit>
{
    public final FilterOptionsBottomSheet sheet;

    public ApplyAction(final FilterOptionsBottomSheet sheet) {
        super(1);
        this.sheet = sheet;
    }

    @Override
    public final Unit invoke(final View view) {
        Intrinsics.checkParameterIsNotNull(view, "it");
        // Copy the selection state of each matching option (by id) onto the initial items
        for (final FilterOptionItem item : this.sheet.initialItems) {
            final Iterator<FilterOptionItem> iterator = this.sheet.options.iterator();
            FilterOptionItem match = null;
            while (iterator.hasNext()) {
                final FilterOptionItem next = iterator.next();
                // Ids are compared with ==, and the break means only the first option found with a
                // given id counts.
                if (next.id == item.id) {
                    match = next;
                    break;
                }
            }
            // An initial item with no option of the same id keeps its own selected value.
            if (match != null) {
                item.selected = match.selected;
            }
        }
        final FilterOptionsBottomSheet.SelectionConfirmListener listener = this.sheet.listener;
        if (listener != null) {
            // The full list goes out, unselected entries included, so a receiver has to check each
            // item's selected flag.
            listener.onSelectionConfirmed(this.sheet.initialItems);
            return Unit.INSTANCE;
        }
        // Reached only when the sheet's listener was never set; this throws instead of confirming.
        Intrinsics.throwUninitializedPropertyAccessException("listener");
        throw null;
    }
}
