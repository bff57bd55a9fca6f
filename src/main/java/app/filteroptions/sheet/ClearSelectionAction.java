/*
 * Clears every option's selected flag when the top action text is clicked, then pushes the list
 * back to the adapter. The sheet wires this action up only for multiple selection.
 */
package app.filteroptions.sheet;

import android.view.View;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClearSelectionAction extends Lambda<Unit> implements Function1<View, Unit>
{
    public final FilterOptionsBottomSheet sheet;

    public ClearSelectionAction(final FilterOptionsBottomSheet sheet) {
        super(1);
        this.sheet = sheet;
    }

    @Override
    public final Unit invoke(final View view) {
        Intrinsics.checkParameterIsNotNull(view, "it");
        final Iterator<FilterOptionItem> iterator = this.sheet.options.iterator();
        while (iterator.hasNext()) {
            iterator.next().selected = false;
        }
        final FilterOptionsAdapter adapter = this.sheet.adapter;
        if (adapter != null) {
            // The same list object is resubmitted, so notifyDataSetChanged is what makes the rows
            // rebind and uncheck their checkboxes.
            adapter.submitList(this.sheet.options);
            adapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        }
        // Throws if onViewCreated has not yet created the adapter.
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }
}
