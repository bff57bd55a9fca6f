/*
 * Turns a click anywhere on an option row into a change of that row's control. The control's
 * change listener then reports the selection. It uses the selection type captured when the row was
 * bound.
 */
package app.filteroptions.sheet;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox;
import velrato.android.common.presentation.widget.radio.BrandAwareRadioButtonView;
import velrato.android.virtuagym.pro.roeprofa.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OptionClickAction extends Lambda<Unit> implements Function1<View, Unit>
{
    public final FilterOptionsAdapter.OptionViewHolder holder;
    public final FilterOptionsAdapter.SelectionType selectionType;

    public OptionClickAction(final FilterOptionsAdapter.OptionViewHolder holder, final FilterOptionsAdapter.SelectionType selectionType) {
        super(1);
        this.holder = holder;
        this.selectionType = selectionType;
    }

    // A row click checks the radio button or toggles the checkbox
    @Override
    public final Unit invoke(final View view) {
        Intrinsics.checkParameterIsNotNull(view, "it");
        if (this.selectionType == FilterOptionsAdapter.SelectionType.SINGLE) {
            final View itemView = this.holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            final RadioButton radioButton = (BrandAwareRadioButtonView) itemView.findViewById(R.id.radio_button);
            Intrinsics.checkExpressionValueIsNotNull(radioButton, "itemView.radio_button");
            // Checking an already checked radio button changes nothing and fires no listener, so
            // clicking the selected row in single mode keeps the current selection.
            radioButton.setChecked(true);
        }
        else {
            final View itemView = this.holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            final CheckBox checkBox = (BrandAwareCheckBox) itemView.findViewById(R.id.checkbox);
            Intrinsics.checkExpressionValueIsNotNull(checkBox, "itemView.checkbox");
            // Toggling always changes the state, so the checkbox's change listener fires and
            // reports the new value through ItemSelectListener.
            checkBox.setChecked(!checkBox.isChecked());
        }
        return Unit.INSTANCE;
    }
}
