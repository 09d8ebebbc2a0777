/*
 * Adapter for the user's bot list that adds a card row to the inherited item types: view type 7 is
 * inflated from the bot item layout and bound here, and any other type is created and bound by the
 * superclass. A card's delete button and click handling follow the shared config's action mode,
 * the item's call type and its anonymization mode. setStoreItems swaps in a whole new list and
 * refreshes.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.store.ui.components.StoreImageView;

public class ChatbotListAdapter extends ChatbotItem<MyBotsFragment> {



    public ChatbotListAdapter(MyBotsFragment host) {
        super(host);
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChatbotListAdapter.ChatbotViewHolder) {
            bindBotCard(position, (ChatbotListAdapter.ChatbotViewHolder) holder);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 7) {
            View view = ViewInflater.inflateView(parent, R.layout.vw_my_bot_item, parent, false);
            return new ChatbotListAdapter.ChatbotViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }



    /**
     * Assumes the item at a card position is a StickerMessageItem; another type throws
     * ClassCastException.
     */
    private void bindBotCard(int position, @NonNull final ChatbotListAdapter.ChatbotViewHolder holder) {
        // Get list item
        final StickerMessageItem storeItem = (StickerMessageItem) items.get(position);
        bindTitle(storeItem, holder.title);
        bindSubtitle(storeItem, holder.subtitle);
        bindImage(storeItem, holder.image);

        final int type = storeItem.callType;
        // The delete button appears only in action mode, for items whose call type is not 2 and
        // that are not shareable; otherwise it is INVISIBLE, keeping its space, and its listener
        // is cleared so a recycled holder keeps no stale click.
        if (config.isActionModeActive() && type != 2 && !StoreItemsUtils.isShareable(storeItem)) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setText(config.getString(R.string.bot_delete));

            String id = storeItem.itemId;
            boolean isBotNotAnonymized = ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).
                                                getAnonymizationModeByServiceId(id) == 0;

            // Example: call type 1 with anonymization mode 0 gives an enabled button with action
            // 1; a nonzero mode, or type 3 or -1, leaves the button visible but disabled.
            if (isBotNotAnonymized && type != 3 && type != -1) {
                holder.actionButton.setEnabled(true);
                holder.actionButton.setOnClickListener(
                        new ChatbotClickListener(this, storeItem, 1
                        )
                );
            } else {
                holder.actionButton.setEnabled(false);
                holder.actionButton.setOnClickListener(null);
            }
        } else {
            holder.actionButton.setVisibility(View.INVISIBLE);
            holder.actionButton.setOnClickListener(null);
        }

        // In action mode the card itself ignores taps; outside it, a listener with action 0 is
        // attached.
        if (config.isActionModeActive()) {
            holder.container.setEnabled(false);
            holder.container.setOnClickListener(null);
        } else {
            holder.container.setEnabled(true);
            ChatbotClickListener listener =
                    new ChatbotClickListener(this, storeItem, 0);
                    holder.container.setOnClickListener(listener);
        }

    }



    @Override
    public boolean setStoreItems(@Nullable List<Identifiable> items) {
        // A null or empty list is rejected: the current items stay, nothing is refreshed, and
        // false is returned.
        if (CollectionUtils2.isEmptyCollection(items)) {
            return false;
        }
        this.items = items;
        safeNotifyDataSetChanged();

        return true;
    }



    /**
     * Card views, looked up once per holder so binding does no lookups.
     */
    public static class ChatbotViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup container;
        public StoreImageView image;
        public FontTextView title;
        public FontTextView subtitle;
        public FontTextView actionButton;



        public ChatbotViewHolder(@NonNull View itemView) {
            super(itemView);

            this.container = itemView.findViewById(R.id.cl_my_bots_item);
            this.image = itemView.findViewById(R.id.ssiv_my_bots_item);
            this.title = itemView.findViewById(R.id.ftv_my_bots_item_name);
            this.subtitle = itemView.findViewById(R.id.ftv_my_bots_item_description);
            this.actionButton = itemView.findViewById(R.id.ftv_my_bot_item_btn_delete);

        }

    }

}
