/*
 * Feeds a RecyclerView with call-detail rows from a list of CallDetailEntry items, using two row
 * layouts chosen by each item's view type: 1 inflates the extended layout with an
 * ExtendedViewHolder, and any other type gets the plain layout with a BasicViewHolder. Binding is
 * handed back to the item itself, which fills the holder's cached views. The adapter also
 * registers itself as the view's recycler listener, so a row that loses its holder has its
 * highlight cleared.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.List;

public class DeliveryInfoAdapter extends UiThreadSafeAdapter<RecyclerView.ViewHolder> implements RecyclerView.RecyclerListener {

    @NonNull
    public final RecyclerView recyclerView;

    public final Callback callback;

    /**
     * The list is kept by reference, not copied. getItemCount treats null as empty, but the other
     * methods index it directly.
     */
    public List<CallDetailEntry> items;

    public DeliveryInfoAdapter(@NonNull RecyclerView recyclerView, List<CallDetailEntry> items, Callback callback) {
        super();
        this.recyclerView = recyclerView;
        // Makes onViewRecycled run for every holder this view recycles.
        this.recyclerView.setRecyclerListener(this);
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CallDetailEntry item = items.get(position);
        // The cast matches the holder class because onCreateViewHolder picked that class from the
        // same getViewType value. A type other than 0 or 1 gets a BasicViewHolder and is left
        // unbound here.
        switch (item.getViewType()) {
            case 0:
                item.bindViewHolder((BasicViewHolder) holder, position);
                break;
            case 1:
                item.bindViewHolder((ExtendedViewHolder) holder, position);
                break;
        }
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BasicViewHolder vh;
        if (viewType == 1) {
            View view = ViewInflater.inflateView(parent, R.layout.item_call_log_extended, parent, false);
            vh = new ExtendedViewHolder(view);
        } else {
            View view = ViewInflater.inflateView(parent, R.layout.item_call_log, parent, false);
            vh = new BasicViewHolder(view);
        }

        // Set once per holder at creation, not on each bind, so the same dispatcher stays with the
        // holder across rebinding.
        vh.itemView.setOnClickListener(new ClickDispatcher(this, vh));

        return vh;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The position can be -1 (NO_POSITION) once the holder is detached from the data, so the
        // range check guards the lookup; a null entry is skipped.
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < items.size()) {
            CallDetailEntry item = items.get(position);
            if (item != null)
                item.setHighlighted(false);
        }
    }

    /**
     * Declares no methods; the adapter only keeps the instance in callback.
     */
    public interface Callback {
    }

    public static class BasicViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        public final ImageView callIcon, statusIcon;
        @NonNull
        public final FontTextView descriptionView;
        @NonNull
        public final TextView dateView, durationView, identityView;

        /**
         * Looks up each view once per holder, so binding does not search the row again.
         */
        public BasicViewHolder(View itemView) {
            super(itemView);
            callIcon = itemView.findViewById(R.id.calllog_call_type_icon);
            statusIcon = itemView.findViewById(R.id.calllog_item_badge);
            descriptionView = itemView.findViewById(R.id.calllog_item_main_title);
            dateView = itemView.findViewById(R.id.calllog_item_time);
            durationView = itemView.findViewById(R.id.calllog_item_status);
            identityView = itemView.findViewById(R.id.calllog_item_sub_title);
        }
    }

    /**
     * Being a BasicViewHolder too lets onCreateViewHolder handle both kinds through one variable
     * and attach the same click dispatcher.
     */
    public static class ExtendedViewHolder extends BasicViewHolder {
        @NonNull
        public final TextView subjectView, addressView;
        @NonNull
        public final ImageView fileTransferImage, importantIcon, secondaryButton, acceptButton;
        @NonNull
        public final RelativeLayout composerContainer, voiceNoteContainer;
        @NonNull
        public final LinearLayout sharedModulesContainer;
        @NonNull
        public final FrameLayout postCallContainer;
        @NonNull
        public final View locationIndicator;
        @NonNull
        public final FontTextView durationText, reasonView;
        @NonNull
        public final SeekBar seekBar;
        @NonNull
        public final ImageView playButton;
        @NonNull
        public final ImageView locationView;
        @NonNull
        public final ProgressWheel progressIndicator;

        public ExtendedViewHolder(View itemView) {
            // Runs the base lookups first, so the extended layout has to contain the plain
            // layout's ids as well for those fields to be set.
            super(itemView);
            subjectView = itemView.findViewById(R.id.calllog_item_title);
            fileTransferImage = itemView.findViewById(R.id.calllog_item_avatar);
            importantIcon = itemView.findViewById(R.id.calllog_item_status_icon);
            locationIndicator = itemView.findViewById(R.id.calllog_item_divider);
            secondaryButton = itemView.findViewById(R.id.calllog_item_call_action);
            addressView = itemView.findViewById(R.id.calllog_item_subtitle);
            composerContainer = itemView.findViewById(R.id.calllog_item_more_container);
            sharedModulesContainer = itemView.findViewById(R.id.calllog_item_details_layout);
            reasonView = itemView.findViewById(R.id.calllog_item_message);
            acceptButton = itemView.findViewById(R.id.calllog_item_attachment_icon);
            seekBar = itemView.findViewById(R.id.calllog_item_audio_player_seekbar);
            durationText = itemView.findViewById(R.id.calllog_item_audio_player_duration);
            voiceNoteContainer = itemView.findViewById(R.id.calllog_item_media_player);
            postCallContainer = itemView.findViewById(R.id.calllog_attachment_pc_container);
            playButton = itemView.findViewById(R.id.calllog_item_player_play);
            locationView = itemView.findViewById(R.id.calllog_item_player_pause);
            progressIndicator = itemView.findViewById(R.id.calllog_item_progress);
        }
    }
}
