/*
 * Forwards a checkbox change on one option row to the row's select listener, paired with the item
 * the row was bound to when this listener was created.
 */
package app.filteroptions.sheet;

import android.widget.CompoundButton;

public final class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener
{
    public final FilterOptionsAdapter.OptionViewHolder holder;
    public final FilterOptionItem item;

    public CheckBoxChangeListener(final FilterOptionsAdapter.OptionViewHolder holder, final FilterOptionItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The adapter detaches this listener before it sets the checked state during a bind, so
        // rebinding a row does not report here.
        this.holder.listener.onOptionSelected(this.item, isChecked);
    }
}
