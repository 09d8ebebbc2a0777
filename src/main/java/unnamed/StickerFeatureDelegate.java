package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.R;

/**
 * Binds view type 7 (chatbots) as simple store rows, the chatbot twin of IndexedListAdapter. All
 * other holders and view types go to the base adapter.
 */
public class StickerFeatureDelegate extends ChatbotItem<StoreFragmentBase> {

    /**
     * {@code true} to render the 1-based item index in the position indicator.
     */
    public boolean showIndex;

    public boolean showLabel;

    public StickerFeatureDelegate(@NonNull StoreFragmentBase fragment, boolean showIndex, boolean showLabel) {
        super(fragment);
        this.showIndex = showIndex;
        this.showLabel = showLabel;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof IndexedListAdapter.ItemViewHolder) {
            IndexedListAdapter.ItemViewHolder holder = (IndexedListAdapter.ItemViewHolder) viewHolder;
            // Positions bound to a row holder must hold a StickerMessageItem, or this cast throws.
            final StickerMessageItem item = (StickerMessageItem) items.get(position);

            bindTitle(item, holder.badge);
            holder.badge.setLabelVisible(showLabel);
            bindSubtitle(item, holder.title);
            bindImage(item, holder.avatar);

            if (showIndex) {
                holder.indexLabel.setVisibility(View.VISIBLE);
                // Counts only chatbot rows up to this position.
                int index = position + 1;
                for (int i = 0; i < position; i++) {
                    if (items.get(i).getType() != 7) {
                        index--;
                    }
                }
                holder.indexLabel.setText(String.valueOf(index));
            } else {
                holder.indexLabel.setVisibility(View.GONE);
            }

            holder.container.setOnClickListener(v -> openChatbotChat(item, false));
            holder.boundId = item.itemId;
        } else {
            super.onBindViewHolder(viewHolder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 7) {
            View itemView = ViewInflater.inflateView(parent,
                    R.layout.store_simple_list_adapter_item, parent, false);
            return new IndexedListAdapter.ItemViewHolder(itemView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
