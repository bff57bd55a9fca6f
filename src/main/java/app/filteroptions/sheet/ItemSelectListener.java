/*
 * Applies one row's selection change to the sheet's options and refreshes the list. It reads the
 * selection type from the sheet's adapter, so the adapter must exist and have its selection type
 * set, or this throws.
 */
package app.filteroptions.sheet;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class ItemSelectListener implements FilterOptionsAdapter.OptionViewHolder.OptionSelectListener
{
    public final FilterOptionsBottomSheet sheet;

    public ItemSelectListener(final FilterOptionsBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onOptionSelected(final FilterOptionItem item, final boolean selected) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        final FilterOptionsAdapter adapter = this.sheet.adapter;
        if (adapter != null) {
            final FilterOptionsAdapter.SelectionType selectionType = adapter.selectionType;
            if (selectionType != null) {
                // In single mode every option is cleared first, so the reporting row ends up as
                // the only selection. For example, with A selected, checking B leaves only B,
                // while a report of false leaves none.
                if (selectionType == FilterOptionsAdapter.SelectionType.SINGLE) {
                    final Iterator<FilterOptionItem> iterator = this.sheet.options.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().selected = false;
                    }
                }
                // The reported item is the object bound to the row, taken from the options list
                // the adapter was given.
                item.selected = selected;
                adapter.submitList(this.sheet.options);
                // The same list resubmitted dispatches nothing; rebind so cleared radio buttons show it.
                adapter.notifyDataSetChanged();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("selectionType");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }
}
