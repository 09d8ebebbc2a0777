package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

/**
 * A tap on a page of the store's banner pager (StoreItemsAdapter). A sticker package page is
 * handled by the store fragment as a tap on that package (StoreFragmentBase.handleItemClick); a
 * chatbot page opens the chatbot's chat, as a chatbot row of the store does.
 */
public final class StoreItemClickListener implements View.OnClickListener {

    public final StoreItemsAdapter adapter;
    public final Identifiable item;

    public StoreItemClickListener(@NonNull StoreItemsAdapter adapter, @NonNull ItemRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    public StoreItemClickListener(@NonNull StoreItemsAdapter adapter, @NonNull StickerMessageItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (item instanceof StickerMessageItem) {
            openChatbotChat((StickerMessageItem) item);
        } else if (adapter.owner instanceof StoreFragmentBase) {
            ((StoreFragmentBase<?>) adapter.owner).handleItemClick(item);
        }
    }

    private void openChatbotChat(@NonNull StickerMessageItem chatbot) {
        final BaseActivity baseActivity = (BaseActivity) adapter.owner.getActivity();
        if (baseActivity == null) {
            UiLog.error("StoreItemsAdapter", "openChatbotChat", "Activity not available.");
            return;
        }
        // Blacklisted chatbots get a not-available dialog instead of a chat.
        if (ChatbotUtils.isBlacklistedChatbotUri(chatbot.itemId)) {
            ChatbotUtils.showNotAvailableDialog(baseActivity, ChatbotUtils.getChatbotName(chatbot.itemId));
            return;
        }
        AnalyticsEvents.trackChatOpened(1, "bots");
        Objects.requireNonNull(AnalyticsManager.getInstance());
        final IntentCreator intentCreator = SharedHelperHolder.getHelper();
        Intent intent = intentCreator.createChatIntent(baseActivity, chatbot.itemUri, 0, null, false);
        // As for a chatbot row: activities above an existing chat stay on the stack.
        intent.setFlags(intent.getFlags() & (~Intent.FLAG_ACTIVITY_CLEAR_TOP));
        baseActivity.startActivity(intent);
    }
}
