/*
 * Builds the button row shown at the end of the schedule list. The listener given to the
 * constructor is passed into every holder this delegate creates. Binding sets the button label and
 * attaches an EndItemClickFunction, which reaches that listener through the holder. The item's
 * content is never read, so every end row looks the same.
 */
package app.schedule.overview.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.extensions.ViewUtils;
import app.client.common.ui.adapter.AdapterDelegate;
import app.client.common.ui.adapter.ListItem;
import velrato.android.common.presentation.widget.image.RoundedCornersImageView;
import velrato.android.virtuagym.pro.roeprofa.R;
import kotlin.jvm.internal.Intrinsics;

public final class EndItemDelegate implements AdapterDelegate {

    /**
     * Shared by every holder created here, so all end rows report to the same listener.
     */
    public final EndItemViewHolder.EndItemClickListener listener;

    public EndItemDelegate(EndItemViewHolder.EndItemClickListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = ViewUtils.inflateView(parent, R.layout.view_holder_flat_button, false);
        return new EndItemViewHolder(view, this.listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, ListItem item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        EndItemViewHolder viewHolder = (EndItemViewHolder) holder;
        TextView buttonText = viewHolder.itemView.findViewById(R.id.button_text);
        RoundedCornersImageView buttonImage = viewHolder.itemView.findViewById(R.id.button);
        // The label comes from a fixed string resource rather than from the item.
        buttonText.setText(R.string.schedule_week_end_info);
        Intrinsics.checkExpressionValueIsNotNull(buttonImage, "buttonView");
        // A new click function is attached on each bind and passed through
        // ViewUtils.setOnClickListenerWithGuard with the value 1500.
        ViewUtils.setOnClickListenerWithGuard(buttonImage, new EndItemClickFunction(viewHolder), 1500);
    }

    public static final class EndItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept on the holder so that EndItemClickFunction can reach it through only the holder.
         */
        public final EndItemClickListener listener;

        public EndItemViewHolder(View view, EndItemClickListener listener) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            this.listener = listener;
        }

        public interface EndItemClickListener {

            void onNextWeekRequested();
        }
    }
}
