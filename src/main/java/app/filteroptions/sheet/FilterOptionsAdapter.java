/*
 * Binds filter options to rows of a RecyclerView list; each row shows an optional image, a title
 * and either a radio button or a checkbox. The owning sheet sets the image loader, selection type
 * and select listener on the adapter's fields. These are passed into every view holder at creation
 * and used during binding. A row click drives the row's control through OptionClickAction. The
 * control's change listener then reports the item and its new state to the select listener, which
 * updates the item and resubmits the list.
 */
package app.filteroptions.sheet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.common.image.ImageLoader;
import app.common.image.ImageRequest;
import app.common.image.ImageSize;
import app.ui.extensions.ViewUtils;

import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox;
import velrato.android.common.presentation.widget.image.RoundedImageView;
import velrato.android.common.presentation.widget.radio.BrandAwareRadioButtonView;
import velrato.android.virtuagym.pro.roeprofa.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Items are diffed through ItemIdComparator, so two items with the same id count as the same row.
 */
public final class FilterOptionsAdapter extends ListAdapter<FilterOptionItem, FilterOptionsAdapter.OptionViewHolder> {
    /**
     * These three fields have no defaults; onCreateViewHolder throws if any of them is still null
     * when the first row is created.
     */
    public OptionViewHolder.OptionSelectListener listener;
    public ImageLoader imageLoader;
    public SelectionType selectionType;

    public FilterOptionsAdapter() {
        super(ViewUtils.diffItemCallback(ItemIdComparator.INSTANCE, null));
    }

    @Override
    public OptionViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        final View view = ViewUtils.inflateView(parent, R.layout.view_holder_bottom_sheet_filter_option, false);
        final ImageLoader imageLoader = this.imageLoader;
        if (imageLoader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageLoader");
            throw null;
        }
        final SelectionType selectionType = this.selectionType;
        if (selectionType == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectionType");
            throw null;
        }
        final OptionViewHolder.OptionSelectListener optionSelectListener = this.listener;
        if (optionSelectListener != null) {
            // Each holder keeps its own references, so reassigning the adapter's fields later
            // affects only holders created afterwards.
            return new OptionViewHolder(view, imageLoader, selectionType, optionSelectListener);
        }
        Intrinsics.throwUninitializedPropertyAccessException("listener");
        throw null;
    }

    @Override
    public void onBindViewHolder(final OptionViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        final FilterOptionItem item = this.getItem(position);
        Intrinsics.checkExpressionValueIsNotNull(item, "getItem(position)");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The selection type captured by the holder, not the adapter's field, decides which
        // control this bind shows.
        final SelectionType selectionType = holder.selectionType;
        final View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        final ConstraintLayout constraintLayout = (ConstraintLayout) itemView.findViewById(R.id.root);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "itemView.root");
        final OptionClickAction optionClickAction = new OptionClickAction(holder, selectionType);
        Intrinsics.checkParameterIsNotNull(constraintLayout, "$this$setOnClickListenerWithClickGuard");
        Intrinsics.checkParameterIsNotNull(optionClickAction, "listener");
        // The row click goes through the guarded click helper with 500 as its guard argument; the
        // action itself only changes the row's control.
        ViewUtils.setOnClickListenerWithGuard(constraintLayout, optionClickAction, 500);
        // With an image, the view is shown and the image is loaded at a fixed thumbnail size and
        // center cropped. Rows without one set the view to GONE, so it takes no layout space.
        if (item.image != null) {
            final View roundedImageView = itemView.findViewById(R.id.image);
            Intrinsics.checkExpressionValueIsNotNull(roundedImageView, "itemView.image");
            Intrinsics.checkParameterIsNotNull(roundedImageView, "$this$show");
            roundedImageView.setVisibility(View.VISIBLE);
            final ImageRequest request = holder.imageLoader.load(item.image, ImageSize.COACH_HOME_THUMB_220_220);
            final Number placeholder = item.imagePlaceholder;
            // A null placeholder leaves the request without one.
            if (placeholder != null) {
                request.placeholder(placeholder.intValue());
            }
            request.centerCrop();
            request.into((RoundedImageView) itemView.findViewById(R.id.image));
        }
        else {
            final View roundedImageView = itemView.findViewById(R.id.image);
            Intrinsics.checkExpressionValueIsNotNull(roundedImageView, "itemView.image");
            Intrinsics.checkParameterIsNotNull(roundedImageView, "$this$gone");
            roundedImageView.setVisibility(View.GONE);
        }
        final TextView textView = (TextView) itemView.findViewById(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.title");
        textView.setText(item.title);
        // Multiple selection shows a checkbox, single selection a radio button
        if (holder.selectionType != SelectionType.SINGLE) {
            final View radioButtonView = itemView.findViewById(R.id.radio_button);
            Intrinsics.checkExpressionValueIsNotNull(radioButtonView, "itemView.radio_button");
            Intrinsics.checkParameterIsNotNull(radioButtonView, "$this$gone");
            radioButtonView.setVisibility(View.GONE);
            // Any selection type other than SINGLE takes this branch.
            final View checkBoxView = itemView.findViewById(R.id.checkbox);
            Intrinsics.checkExpressionValueIsNotNull(checkBoxView, "itemView.checkbox");
            Intrinsics.checkParameterIsNotNull(checkBoxView, "$this$show");
            checkBoxView.setVisibility(View.VISIBLE);
            final BrandAwareCheckBox brandAwareCheckBox = (BrandAwareCheckBox) itemView.findViewById(R.id.checkbox);
            Intrinsics.checkExpressionValueIsNotNull(brandAwareCheckBox, "itemView.checkbox");
            ViewUtils.applyBrandTint(brandAwareCheckBox);
            ((BrandAwareCheckBox) itemView.findViewById(R.id.checkbox)).setOnCheckedChangeListener(null);
            // The checked state is set while the listener is detached. Otherwise a recycled row
            // would report the new item's stored state as a user change and resubmit the list
            // during binding.
            final CheckBox checkBox = itemView.findViewById(R.id.checkbox);
            Intrinsics.checkExpressionValueIsNotNull(checkBox, "itemView.checkbox");
            checkBox.setChecked(item.selected);
            ((BrandAwareCheckBox) itemView.findViewById(R.id.checkbox))
                    .setOnCheckedChangeListener(new CheckBoxChangeListener(holder, item));
        }
        else {
            final View checkBoxView = itemView.findViewById(R.id.checkbox);
            Intrinsics.checkExpressionValueIsNotNull(checkBoxView, "itemView.checkbox");
            Intrinsics.checkParameterIsNotNull(checkBoxView, "$this$gone");
            checkBoxView.setVisibility(View.GONE);
            final View radioButtonView = itemView.findViewById(R.id.radio_button);
            Intrinsics.checkExpressionValueIsNotNull(radioButtonView, "itemView.radio_button");
            Intrinsics.checkParameterIsNotNull(radioButtonView, "$this$show");
            radioButtonView.setVisibility(View.VISIBLE);
            final BrandAwareRadioButtonView brandAwareRadioButtonView = (BrandAwareRadioButtonView) itemView.findViewById(R.id.radio_button);
            Intrinsics.checkExpressionValueIsNotNull(brandAwareRadioButtonView, "itemView.radio_button");
            ViewUtils.applyBrandTint(brandAwareRadioButtonView);
            ((BrandAwareRadioButtonView) itemView.findViewById(R.id.radio_button)).setOnCheckedChangeListener(null);
            // Same order as the checkbox branch: detach the listener, set the stored state, then
            // attach a listener for this item.
            final RadioButton radioButton = itemView.findViewById(R.id.radio_button);
            Intrinsics.checkExpressionValueIsNotNull(radioButton, "itemView.radio_button");
            radioButton.setChecked(item.selected);
            ((BrandAwareRadioButtonView) itemView.findViewById(R.id.radio_button))
                    .setOnCheckedChangeListener(new RadioChangeListener(holder, item));
        }
    }

    /**
     * SINGLE allows one selected option at a time; every other value behaves as multiple selection
     * in binding, clicks and selection handling.
     */
    public enum SelectionType
    {
        SINGLE,
        MULTIPLE;
    }

    /**
     * Holds the dependencies every bind of its row needs; the constructor checks that all three
     * are non-null.
     */
    public static final class OptionViewHolder extends RecyclerView.ViewHolder
    {
        public final ImageLoader imageLoader;
        public final OptionSelectListener listener;
        public final SelectionType selectionType;

        public OptionViewHolder(final View view, final ImageLoader imageLoader, final SelectionType selectionType, final OptionSelectListener listener) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            Intrinsics.checkParameterIsNotNull(imageLoader, "imageLoader");
            Intrinsics.checkParameterIsNotNull(selectionType, "selectionType");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            this.imageLoader = imageLoader;
            this.selectionType = selectionType;
            this.listener = listener;
        }

        /**
         * Receives the item of a row and the new checked state of its control.
         */
        public interface OptionSelectListener
        {
            void onOptionSelected(final FilterOptionItem item, final boolean selected);
        }
    }
}
