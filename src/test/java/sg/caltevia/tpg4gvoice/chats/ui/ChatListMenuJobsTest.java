package sg.caltevia.tpg4gvoice.chats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static sg.caltevia.tpg4gvoice.SetUpApp.find;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settle;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settleUntil;

import android.view.View;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.fragment.app.Fragment;

import com.calmetra.wmc.dialogs.ui.WMCDialogFragment;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;
import com.dortatra.wcl.shadows.ShadowGroupChatAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.chats.chatlist.ChatListManager;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * The chat list's order (newest first) and its toolbar items Sort and Mark all as read (chat_list_menu.xml).
 * A class of its own: the sort mode stays on the main chat list (a static singleton) after a test.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListMenuJobsTest {

    private static final URI ALICE = new URI.Builder("tel:+15550001", null).build();
    private static final URI BOB = new URI.Builder("tel:+15550002", null).build();

    /** Alice's unread message is older than the text the user sent Bob: Bob comes first; sorted by unread, Alice. */
    @Test
    public void chatListIsNewestFirstAndSortByUnreadPutsTheUnreadChatFirst() throws Exception {
        ChatListFragment list = aliceUnreadThenBob();
        assertEquals("[" + BOB + ", " + ALICE + "]", uris(list).toString());

        toolbar(list).getMenu().performIdentifierAction(R.id.menu_chat_list_base_create, 0);
        choose(list, list.getString(R.string.chat_list_base_title_5));
        settleUntil("the list is not sorted by unread", () -> uris(list).toString().equals("[" + ALICE + ", " + BOB + "]"));
    }

    @Test
    public void markAllAsReadClearsTheUnreadCounts() throws Exception {
        ChatListFragment list = aliceUnreadThenBob();
        assertEquals(1, unread(list));

        toolbar(list).getMenu().performIdentifierAction(R.id.menu_chat_list_base_instance_2, 0);
        settleUntil("a row is still unread", () -> unread(list) == 0);
    }

    /**
     * A long press on a chat's row, Delete in the action mode and Delete in the confirmation: the chat leaves the list
     * and the engine's history; a group (Bob's invitation) is left first, then deleted.
     */
    @Test
    public void deleteInTheActionModeRemovesTheChatAndLeavesAGroupFirst() throws Exception {
        // the operator's full configuration (a P-CSCF address), with which a group is left before it is deleted
        Engine.get().config.put("/application/lbo_p-cscf_address/address", "pcscf.example.invalid");
        start();
        URI group = GroupChatUtils.generateGroupUri(GroupChatInfo.GroupChatType.GC_TYPE_RCS, "book-club");
        ShadowGroupChatAPI.invitation(group, Collections.singleton(BOB), "Book club");
        Engine.get().addMessage(ALICE, null, ALICE, "hi", new MediaType("text/plain"), true, 1, 0);
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        ChatListFragment list = (ChatListFragment) tabs.getTabFragment("Chat");
        settleUntil("the chats are not listed", () -> list.adapter != null && list.adapter.getItemCount() == 2);

        for (URI chat : List.of(ALICE, group)) {
            list.recyclerView.findViewHolderForAdapterPosition(uris(list).indexOf(chat)).itemView.performLongClick();
            ((MenuItemImpl) ((CustomToolbar) tabs.findViewById(R.id.toolbar)).findActionModeItem(R.id.delete)).invoke();
            SetUpApp.chooseInDialog(tabs, "Delete");
            settleUntil(chat + " is still listed", () -> !uris(list).contains(chat));
            assertTrue(Engine.get().entries(e -> chat.equals(e.uri)).isEmpty());
        }
        assertEquals(GroupChatInfo.GroupChatState.GC_STATE_CLOSED, Engine.get().groups.get(group).getState());
    }

    /** The main tabs' chat list over an unread message from Alice and, a moment later, a text the user sent Bob. */
    private static ChatListFragment aliceUnreadThenBob() throws Exception {
        start();
        Engine.get().addMessage(ALICE, null, ALICE, "hi", new MediaType("text/plain"), true, 1, 0);
        Thread.sleep(20);
        Engine.get().send(BOB, null, "see you", new MediaType("text/plain"), 1, 0, null, null);
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        ChatListFragment list = (ChatListFragment) tabs.getTabFragment("Chat");
        settleUntil("the chats are not listed", () -> list.adapter != null && list.adapter.getItemCount() == 2);
        return list;
    }

    /** The app started from the launcher in a new process, as on a phone: the chat list manager and main list (static singletons) made anew. */
    private static void start() throws Exception {
        ChatListManager.sInstance = null;
        ChatListManager.sMainChatList = null;
        ChatsJobsTest.startAsProvisioned();
    }

    private static CustomToolbar toolbar(ChatListFragment list) {
        return list.getView().findViewById(R.id.toolbar);
    }

    private static List<URI> uris(ChatListFragment list) {
        List<URI> uris = new ArrayList<>();
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            uris.add(list.adapter.getEntryAt(i).uri);
        }
        return uris;
    }

    /** The unread counts the rows show, summed */
    private static int unread(ChatListFragment list) {
        return list.adapter.getEntryAt(0).unreadCount + list.adapter.getEntryAt(1).unreadCount;
    }

    /** Taps the row of the option in the dialog the list shows. */
    private static void choose(ChatListFragment list, String option) throws Exception {
        settle();
        for (Fragment f : list.getParentFragmentManager().getFragments()) {
            View shown = f instanceof WMCDialogFragment ? find(((WMCDialogFragment) f).getDialog().getWindow().getDecorView(), option) : null;
            if (shown != null) {
                ((View) shown.getParent()).performClick();
                return;
            }
        }
        fail("no dialog offers " + option);
    }
}
