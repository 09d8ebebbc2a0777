/*
 * Shows the chatbot category of the paginated store list and reacts to flag and count changes sent
 * by the chatbots manager. The fragment adds itself to the manager's registeredStateListeners in
 * onResume and removes itself from that list and from subscribeStateListeners in onPause. Loads
 * request pages of 20 items from the controller. Whenever the store label is "new", the manager is
 * told to mark new content as seen, both after the activity is created and on every refresh.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;

public class ChatbotsFragment extends StoreListFragment implements FlagListener {

    public static final int FIRST_PAGE = 0;

    @Override
    public void onFlagChanged(@NonNull String id, boolean enabled) {
        // Disabled flags are ignored, so only an enabled flag posts a UI-thread task carrying its
        // id.
        if (!enabled) {
            return;
        }
        runOnUiThread(new TaskRunnable2(this, id));
    }

    @Override
    public void onStateChanged(@NonNull String s, boolean b) {
    }

    @Override
    public void onCountChanged(@NonNull String id, int count) {
        // Looks up the chatbot for the id and pairs it with the new count, then hands that item to
        // a UI-thread task.
        Chatbot Chatbot = ChatbotUtils.getChatbotById(id);
        StickerMessageItem retVal = new StickerMessageItem(Chatbot, count);
        runOnUiThread(new TaskRunnable2(this, retVal));
    }

    @Override
    public String getCategory() {
        return "chatbots";
    }

    @Override
    public ChatService createController() {
        return new ChatbotsStoreController();
    }

    @Override
    public int getPageSize() {
        int resultsPerPage = DimensionConstants.PADDING_DP_RAW;
        // The page size is a fixed 20, the same count refreshData requests.
        return 20;
    }

    @Override
    public int getSpanCount() {
        return DimensionConstants.PADDING_DP;
    }

    @Override
    public void bindViews() {
        super.bindViews();

        // The second argument is true only for the "top" label, and the third is false only for
        // the "new" label, so any other label, including null, gives false and true.
        adapter = new IndexedListAdapter(this,
                "top".equals(storeLabel),
                !"new".equals(storeLabel));

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        int resultsPerPage = DimensionConstants.PADDING_DP_RAW;
        // Requests 20 chatbot items for the current label, with the trailing true passed to the
        // controller.
        controller.loadMessages("chatbots",
                storeLabel,
                20,
                true);
        // Mark new Chatbots as seen when display them
        if ("new".equals(storeLabel)) {
            ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).markNewContentAsSeen();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Mark new Chatbots as seen when display them
        if ("new".equals(storeLabel)) {
            ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).markNewContentAsSeen();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatbotsManagerImpl instance = (ChatbotsManagerImpl) ChatbotsManager.getInstance();
        // Both lists are cleared of this fragment here, while onResume adds it back only to
        // registeredStateListeners.
        instance.subscribeStateListeners.remove(this);
        instance.registeredStateListeners.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).registeredStateListeners.add(this);
    }
}
