/*
 * Shows a chatbot's persistent menu as a list of suggestions that can open nested levels.
 * menuLevels acts as a stack whose first entry is the root list from the fragment arguments.
 * updateMenuItems shows the root with the button hidden, or the deepest level with the button
 * shown. Theme events recolour the button and the adapter, and chatbot results are handed to the
 * UI thread. Panel visibility and the selection sequence survive recreation through the saved
 * state.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.widget.ImageViewCompat;

import com.dortatra.wcl.ConversationId;
import com.calmetra.wmc.uicomponents.fab.CustomFab;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.ChatManager;

/**
 * Persistent menu
 */
public final class PersistentMenuFragment extends BaseFragment implements ChatbotViewState,
        VisibilityListener, ChatbotCallback, ChatbotStateCallback {


    public static final int DEFAULT_LEVEL = 0;
    /** The sequence of selected suggestions. */
    public List<ChatbotSuggestion> selectionSequence;
    /** Persistent menu items order by children from top to bottom */
    public List<List<ChatbotSuggestion>> menuLevels;
    /** Persistent menu adapter */
    public MenuAdapter adapter;
    public CustomFab menuFab;
    public View menuView;
    public ListRecyclerView menuRecyclerView;

    @UiThread
    @Override
    public void setLoading(boolean b) {
        // True shows the menu panel and false sets it to GONE; onActivityCreated uses this to
        // restore the saved visibility.
        menuView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isReady() {
        return CompatUtils.isFragmentAlive(getParentFragment());
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        adapter.menuVisible = visible;
        adapter.refresh();
    }

    @Override
    public boolean isCollapsed() {
        // True while the menu panel is visible. This value is saved and fed back into setLoading,
        // so a visible panel stays visible after recreation.
        return menuView.getVisibility() == View.VISIBLE;
    }

    public final void updateMenuItems() {
        // One entry means only the root is open, so there is nothing to go back to and the button
        // is hidden.
        if (menuLevels.size() == 1) {
            adapter.setItems(menuLevels.get(0));
            menuFab.hide();
        } else {
            // Show the deepest opened level
            adapter.setItems((List<ChatbotSuggestion>) ListUtils.getFromEnd(menuLevels, -1));
            menuFab.setClickable(true);
            menuFab.show();
        }
    }

    @UiThread
    @Override
    public void handleEvent(@NonNull ChatTheme chatTheme) {
        ImageViewCompat.setImageTintList(menuFab, chatTheme.getPrimaryColorStateList());
        // The button is tinted first because it exists once views are bound. The adapter is null
        // before onActivityCreated creates it and after onDestroy.
        if (adapter == null) {
            return;
        }
        adapter.primaryColor = chatTheme.getCustomPrimaryColor();
        // Passes PAYLOAD_COLOR so the adapter can tell a colour-only change from a full rebind.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), MenuAdapter.PAYLOAD_COLOR);
    }

    @Override
    public boolean hasContent() {
        // At the root nothing is handled and false is returned. Otherwise the event is consumed by
        // clicking the menu button programmatically.
        if (menuLevels.size() == 1) {
            return false;
        }
        menuFab.performClick();
        return true;
    }

    /**
     * The menu is in selected mode while a submenu is open (a suggestion of an upper level was
     * chosen).
     */
    @Override
    public boolean isSelected() {
        return selectionSequence != null && !selectionSequence.isEmpty();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ArrayList<ChatbotSuggestion> persistentMenuItems = getArguments()
                .getParcelableArrayList("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CHATBOT_PERSISTENT_MENU");
        boolean interaction = getArguments()
                .getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CHATBOT_PERSISTENT_MENU_INTERACTION");
        // The level stack and selection start fresh. Only the selection sequence and panel
        // visibility come back from saved state, so the root list is shown again after recreation.
        menuLevels = new ArrayList<>();
        menuLevels.add(persistentMenuItems);
        selectionSequence = new ArrayList<>();
        menuView = getView().findViewById(R.id.persistent_menu);
        menuRecyclerView = getView().findViewById(R.id.persistent_menu_recycler);
        menuFab = getView().findViewById(R.id.btn_chat_menu);
        // The panel takes the soft keyboard's height.
        menuView.getLayoutParams().height = SoftKeyboardUtils.getKeyboardSize();
        // The adapter must exist before updateMenuItems and handleEvent below, which both use it.
        adapter = new MenuAdapter(this, interaction);
        menuRecyclerView.setAdapter(adapter);
        menuFab.setOnClickListener(new ClickHandler3(this));
        updateMenuItems();
        final ChatManagerImpl manager = ChatManager.getInstance();
        final ConversationId conversationId = ((ChatManagerImpl) manager).currentConversation;
        // Without a current conversation, the default theme is used.
        ChatTheme chatTheme = conversationId == null
                ? ChatThemeManager.INSTANCE.getDefaultTheme()
                : ChatThemeManager.INSTANCE.getChatTheme(conversationId);
        handleEvent(chatTheme);
        if (savedInstanceState != null) {
            setLoading(savedInstanceState.getBoolean("persistent_menu_visibility_state"));
            selectionSequence = savedInstanceState.getParcelableArrayList("persistent_menu_selection_sequence");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.persistent_menu_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release the adapter held by the RecyclerView
        if (menuRecyclerView != null) {
            menuRecyclerView.invalidateItemDecorations();
            // Detaching lets the RecyclerView drop its reference to the adapter. Nulling the field
            // makes handleEvent return early after this point.
            menuRecyclerView.setAdapter(null);
        }
        adapter = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("persistent_menu_visibility_state", isCollapsed());
        outState.putParcelableArrayList("persistent_menu_selection_sequence", (ArrayList<ChatbotSuggestion>) selectionSequence);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStatusChanged(@NonNull String status, int operation, boolean successful) { }

    /** A chatbot request ended without a chatbot: the menu keeps its items. */
    @Override
    public void onResult(@NonNull String tag, int reason) {
        UiLog.debug(logTag, "onResult", "tag=" + tag + " reason=" + reason);
    }

    /** The chatbot was loaded: its menu is read as for {@link #onResult(Chatbot)}. */
    @Override
    public void onChatbotLoaded(@NonNull Chatbot chatbot) {
        onResult(chatbot);
    }

    @Override
    public void onResult(@NonNull Chatbot chatbot) {
        // Suggestions are fetched on the calling thread, and only the UI update is posted through
        // runOnUiThread.
        List<ChatbotSuggestion> chatbotSuggestions = ChatbotUtils.getChatbotCapabilities(chatbot.getServiceId());
        runOnUiThread(new DispatchRunnable10(this, chatbotSuggestions));
    }
}
