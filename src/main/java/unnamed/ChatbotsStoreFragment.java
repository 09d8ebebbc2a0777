/*
 * Shows one chatbot category as a paged list, with a toolbar titled by the category name.
 * bindViews sets up the adapter and toolbar, and the two menu items it hides still open activities
 * if clicked. onResume attaches the fragment to the controller as category and chatbot listener
 * under the controller's locks and registers the controller with the repository; onPause undoes
 * this. loadItems returns cached, blacklist-filtered chatbots or starts a first-page download and
 * returns null, and onItemsLoaded downloads later pages. Flag and count changes are posted to the
 * UI thread.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public class ChatbotsStoreFragment extends StoreListFragment2 implements FlagListener {

    /**
     * Offset of the first page, used by both first-page downloads in loadItems.
     */
    public static final int defaultOffset = 0;

    @Override
    public void bindViews() {
        super.bindViews();

        adapter = new StickerFeatureDelegate(this, false, true);
        recyclerView.setAdapter((StickerFeatureDelegate) adapter);

        // getView() must already return the inflated layout here, so bindViews has to run after
        // onCreateView.
        CustomToolbar toolbar = getView().findViewById(R.id.d_toolbar);
        toolbar.setTitle(categoryName);
        toolbar.inflateMenu(R.menu.chatbots_catalogs_fragment_menu);
        // Both items start hidden; onMenuItemClick still handles them if they are later shown.
        toolbar.setMenuItemVisibility(R.id.favorites, false);
        toolbar.setMenuItemVisibility(R.id.delete_messages, false);
        toolbar.setOnMenuItemClickListener(this);
        ClickDispatcher5 backClickListener = new ClickDispatcher5(this);
        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(backClickListener);
    }

    @Override
    public int getPageSize() {
        int ignored = DimensionConstants.PADDING_DP_RAW;
        // The value 20 matches the limit passed to every downloadChatbotsFromCategory call in this
        // class.
        return 20;
    }

    @Override
    public int getPageSize4() {
        return DimensionConstants.PADDING_DP;
    }

    @Override
    public ChatService createController() {
        return new ChatbotsStoreController();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_list, container, false);
    }

    @Override
    public boolean onMenuItemClick(@NonNull MenuItem item) {
        // Clicks that arrive after the fragment is gone are logged and reported as not handled by
        // returning false.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }
        switch (item.getItemId()) {
            case R.id.delete_messages:
                startActivity(SharedHelperHolder.getHelper().createSecondIntent(getContext()));
                return true;

            case R.id.favorites:
                startActivity(SharedHelperHolder.getHelper().createFirstIntent(getContext()));
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        // The cast requires the controller built by createController, a ChatbotsStoreController.
        ChatbotsStoreController chatbotsController = (ChatbotsStoreController) controller;
        // Each listener is removed from the repository and cleared while holding the same lock
        // that onResume takes to set it, so code using that lock sees both changes together.
        synchronized (chatbotsController.chatbotListenerLock) {
            ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.removeChatbotListener(chatbotsController);
            chatbotsController.chatbotListener = null;
        }
        synchronized (chatbotsController.categoryLock) {
            ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.removeCategoryListener(chatbotsController);
            chatbotsController.categoryListener = null;
        }
        ChatbotsManagerImpl manager = (ChatbotsManagerImpl) ChatbotsManager.getInstance();
        manager.subscribeStateListeners.remove(this);
        manager.registeredStateListeners.remove(this);
        // The base pause runs only after all listeners are detached.
        super.onPause();
    }

    @Override
    public void onResume() {
        ChatbotsStoreController chatbotsController = (ChatbotsStoreController) controller;
        // Set before the list loads (super.onResume), so the category's pages (loadItems, onItemsLoaded) find it.
        synchronized (chatbotsController.categoryLock) {
            chatbotsController.categoryListener = this;
            ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.addCategoryListener(chatbotsController);
        }
        // The chatbot listener is attached after the base resume, while the category listener is
        // attached before it.
        super.onResume();
        synchronized (chatbotsController.chatbotListenerLock) {
            chatbotsController.chatbotListener = this;
            ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.addChatbotListener(chatbotsController);
        }
        ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).registeredStateListeners.add(this);
    }

    @Override
    public void onStateChanged(@NonNull String chatbotId, boolean subscribed) {
    }

    @Override
    public void onFlagChanged(@NonNull String chatbotId, boolean subscribed) {
        // Only a change to subscribed updates the list; a change to unsubscribed is ignored.
        if (!subscribed) return;
        runOnUiThread(new TaskRunnable2( this, chatbotId));
    }

    @Override
    public void onCountChanged(@NonNull String chatbotId, int count) {
        // The chatbot is looked up by id and wrapped with the new count before being handed to the
        // UI thread.
        runOnUiThread(new TaskRunnable2( this,
                new StickerMessageItem(ChatbotUtils.getChatbotById(chatbotId), count))
        );
    }

    /**
     * Takes one of three paths. With forceUpdate it requests the server with refresh true and
     * returns null. With no cache for the category it requests with refresh false and returns
     * null. Otherwise it filters blacklisted bots from the cache and converts the rest, so 3
     * cached bots with 1 blacklisted give 2 items.
     */
    @Override
    public List<Identifiable> loadItems(boolean forceUpdate) {
        ChatbotsStoreController chatbotsController = (ChatbotsStoreController) controller;
        String categoryId = this.categoryId;
        int ignored = DimensionConstants.PADDING_DP_RAW;
        // Fails with NullPointerException when the controller has not been created yet.
        Objects.requireNonNull(chatbotsController);
        DebugLog.debugWithFlag(new StringBuilder().append("categoryId = ").append(categoryId).append("; limit = ").append(20)
                .append("; forceRefresh = "), forceUpdate, "ChatbotsStoreController", "getItemsFromCategory");
        List<Identifiable> items = null;
        if (forceUpdate) {
            UiLog.debug("ChatbotsStoreController", "getItemsFromCategory", "requesting server");
            ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.downloadChatbotsFromCategory(categoryId, 20, defaultOffset, true);
        } else if (((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.getCategoryChatbots(categoryId) == null) {
            UiLog.debug("ChatbotsStoreController", "getItemsFromCategory", "no cached chatbot found, requesting server");
            ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.downloadChatbotsFromCategory(categoryId, 20, defaultOffset, false);
        } else {
            List<Chatbot> chatbots = ChatbotUtils.filterBlacklistedChatbots(
                    ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.getCategoryChatbots(categoryId));
            UiLog.debug("ChatbotsStoreController", "getItemsFromCategory",
                    "returning " + ((ArrayList) chatbots).size() + " cached bots from category " + categoryId);
            items = StickerItemFactory.createChatbotItems(chatbots);
        }
        return items;
    }

    /**
     * Requests the page starting at offset with limit 20 and never forces a refresh; offset 20
     * asks for the second page.
     */
    @Override
    public void onItemsLoaded(int offset) {
        ChatbotsStoreController chatbotsController = (ChatbotsStoreController) controller;
        String categoryId = this.categoryId;
        int ignored = DimensionConstants.PADDING_DP_RAW;
        Objects.requireNonNull(chatbotsController);
        UiLog.debug("ChatbotsStoreController", "fetchItemsFromCategory",
                "categoryId = " + categoryId + "; offset = " + offset + "; limit = 20");
        ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.downloadChatbotsFromCategory(categoryId, 20, offset, false);
    }
}
