/*
 * Shows a list of filter options in a bottom sheet dialog and reports the user's choice back. The
 * caller fills title, selectionType, options, initialItems and listener before the view is
 * created. onViewCreated then builds the adapter and wires the toolbar, the clear action, the list
 * and the apply button. Row selection changes mutate the items in options. ApplyAction copies
 * these flags onto initialItems by id before handing that list to listener.
 */
package app.filteroptions.sheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton;
import velrato.android.common.presentation.widget.text.BrandAwareTextView;
import velrato.android.virtuagym.pro.roeprofa.R;

import app.ui.extensions.ViewUtils;
import app.injection.ComponentInjector;
import app.injection.FragmentComponent;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class FilterOptionsBottomSheet extends BottomSheetDialogFragment
{
    public FilterOptionsAdapter adapter;
    /**
     * initialItems and options start as the same empty list; when both refer to the same items,
     * the copy in ApplyAction changes nothing.
     */
    public List<FilterOptionItem> initialItems;
    public String title;
    public SelectionConfirmListener listener;
    public FilterOptionsAdapter.SelectionType selectionType;
    public List<FilterOptionItem> options;
    /**
     * Caches views by id for findCachedViewById; it is created on the first lookup and emptied
     * when the view is destroyed.
     */
    public HashMap viewCache;

    public FilterOptionsBottomSheet() {
        super();
        this.initialItems = (List) EmptyList.INSTANCE;
        this.options = this.initialItems;
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this.requireContext(), R.style.BottomSheetDialogTheme);
        // The show listener expands the sheet fully once the dialog appears.
        dialog.setOnShowListener(BottomSheetShowListener.INSTANCE);
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_filter_options_bottom_sheet, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        final HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            // Clearing the cache keeps a recreated view from being served views of the destroyed
            // one.
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Only the image loader comes from the fragment component; the adapter's other fields are
        // set further down.
        final FragmentComponent fragmentComponent = ComponentInjector.getFragmentComponent(this);
        final FilterOptionsAdapter adapter = new FilterOptionsAdapter();
        adapter.imageLoader = fragmentComponent.imageLoader();
        this.adapter = adapter;
        ((Toolbar)this.findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new DismissClickListener(this));
        final Toolbar toolbar = (Toolbar)this.findCachedViewById(R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
        // title and selectionType must be set before the view is created, or this throws.
        final String title = this.title;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        toolbar.setTitle(title);
        final FilterOptionsAdapter.SelectionType selectionType = this.selectionType;
        if (selectionType == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectionType");
            throw null;
        }
        if (selectionType == FilterOptionsAdapter.SelectionType.SINGLE) {
            final BrandAwareTextView topActionText = (BrandAwareTextView)this.findCachedViewById(R.id.top_action_text);
            // With single selection the top action text is made INVISIBLE; it keeps its layout
            // space but has no click action, so there is no clear option.
            CommonUtils.setBrandTextVisibility(topActionText, "top_action_text", topActionText, "$this$invisible", View.INVISIBLE);
        }
        else {
            final BrandAwareTextView topActionText = (BrandAwareTextView)this.findCachedViewById(R.id.top_action_text);
            Intrinsics.checkExpressionValueIsNotNull(topActionText, "top_action_text");
            final ClearSelectionAction listener = new ClearSelectionAction(this);
            Intrinsics.checkParameterIsNotNull(topActionText, "$this$setOnClickListenerWithClickGuard");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            // In multiple selection the text clears every option through ClearSelectionAction.
            ViewUtils.setOnClickListenerWithGuard(topActionText, listener, 500);
            CommonUtils.setBrandTextVisibility(topActionText, "top_action_text", topActionText, "$this$show", View.VISIBLE);
        }
        final RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(R.id.list);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "list");
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(adapter);
        final ItemSelectListener itemSelectListener = new ItemSelectListener(this);
        Intrinsics.checkParameterIsNotNull(itemSelectListener, "<set-?>");
        // The listener and selection type must be in place before the list lays out rows, since
        // onCreateViewHolder throws when either is missing.
        adapter.listener = itemSelectListener;
        Intrinsics.checkParameterIsNotNull(selectionType, "<set-?>");
        adapter.selectionType = selectionType;
        // The options list itself is submitted, so the rows mutate the same item objects that
        // ApplyAction later reads.
        adapter.submitList(this.options);
        final BrandAwareRaisedButton brandAwareRaisedButton = (BrandAwareRaisedButton)this.findCachedViewById(R.id.positive_button);
        Intrinsics.checkExpressionValueIsNotNull(brandAwareRaisedButton, "positive_button");
        final ApplyAction applyAction = new ApplyAction(this);
        Intrinsics.checkParameterIsNotNull(brandAwareRaisedButton, "$this$setOnClickListenerWithClickGuard");
        Intrinsics.checkParameterIsNotNull(applyAction, "listener");
        // ApplyAction calls no dismiss itself; it only updates initialItems and notifies the
        // listener.
        ViewUtils.setOnClickListenerWithGuard(brandAwareRaisedButton, applyAction, 500);
    }

    /**
     * Returns the view with the given id under the fragment's root, looking it up once and reusing
     * it; returns null when the fragment has no view.
     */
    public View findCachedViewById(final int key) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        final HashMap viewCache = this.viewCache;
        View cachedView;
        // A cached null counts as a miss, so an id that was not found is searched again on the
        // next call.
        if ((cachedView = (View)viewCache.get(key)) == null) {
            final View view = this.getView();
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(key);
            viewCache.put(key, cachedView);
        }
        return cachedView;
    }

    /**
     * Receives initialItems after ApplyAction has updated their selected flags from options.
     */
    public interface SelectionConfirmListener
    {
        void onSelectionConfirmed(final List<FilterOptionItem> selectedOptions);
    }
}
