package sg.caltevia.tpg4gvoice.chats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.entry;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settle;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.startAsProvisioned;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.view.menu.MenuItemImpl;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.blacklist.ui.ManageBlockedActivity;
import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue;
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.SingleChatDetailsActivity;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

import unnamed.BaseChatFragment;
import unnamed.BundleParcel;
import unnamed.ChatMuteManager;
import unnamed.ChatMuteManagerImpl;
import unnamed.HiddenConversationsManager;
import unnamed.SharedHelperHolder;
import unnamed.SingleChatDetailsFragment;

/**
 * The chat jobs around a conversation's settings: muting a 1:1 chat from its details screen;
 * hiding a conversation from the chat list and the hidden conversations screen (spam stays out of
 * the chat list).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailsJobsTest {

    /**
     * The details screen is opened with the intent its fragment reads (CHAT_URI), as the 1:1 chat's
     * details item opens it (next test).
     */
    @Test
    public void muteUntilATimeFromTheChatDetailsIsKeptAndShown() throws Exception {
        startAsProvisioned();
        URI peer = new URI.Builder("tel:+15551234", null).build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleChatDetailsActivity.class)
                .putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_URI", peer);
        SingleChatDetailsActivity details = Robolectric.buildActivity(SingleChatDetailsActivity.class, intent).setup().get();
        settle();
        // The user scrolls to the mute row and taps it.
        SingleChatDetailsFragment fragment = (SingleChatDetailsFragment) details.getSupportFragmentManager().findFragmentById(android.R.id.content);
        int row = fragment.adapter.indexOfKey("mute_notification");
        assertTrue("the mute row is listed", row >= 0);
        fragment.recyclerView.scrollToPosition(row);
        settle();
        View muteRow = fragment.recyclerView.findViewHolderForAdapterPosition(row).itemView;
        assertTrue(muteRow.performClick());
        settle();
        // The tap asks for the mute dialog (ChatMuteUtils.showMuteDialog). WMCDialogHelper can't
        // show it for a fragment without a parent (see the chats4 report), so the option the user
        // picks comes back to the screen as the dialog would hand it (its id and data).
        MuteValue untilEight = null;
        for (MuteValue value : ChatMuteManager.getInstance().getMuteModes()) {
            if ("until".equals(value.getType())) {
                untilEight = value;
            }
        }
        BundleParcel data = BundleParcel.createEmpty();
        data.putSerializableList("sg.caltevia.tpg4gvoice.URI_LIST", Collections.singletonList(peer));
        data.putSerializable("sg.caltevia.tpg4gvoice.MUTE_SOURCE", "conversation-details");
        data.putParcelable("sg.caltevia.tpg4gvoice.MUTE_VALUE", untilEight);
        assertTrue(fragment.dispatchDialogAction("sg.caltevia.tpg4gvoice.CHAT_MUTE_PEERS", untilEight.uniqueIdentifier, data));
        settle();

        SetUpApp.waitFor("the chat is muted", () -> ChatMuteManager.getInstance().isChatMuted(peer));
        long until = ChatMuteManager.getInstance().getChatMuteFinishTimestamp(peer);
        assertTrue(until > System.currentTimeMillis() && until <= System.currentTimeMillis() + 24 * 3600_000L);
        assertTrue("kept in the database", new ChatMuteManagerImpl().isChatMuted(peer));
        settle();
        fragment.recyclerView.scrollToPosition(row);
        settle();
        List<String> shown = SetUpApp.texts(fragment.recyclerView.findViewHolderForAdapterPosition(row).itemView);
        assertTrue(shown.toString(), shown.toString().contains("Until 08:00 ("));
    }

    /** The 1:1 chat's menu item "details" opens its details, which show the peer's chat and call buttons. */
    @Test
    public void chatDetailsActionButtonsOpenTheChat() throws Exception {
        SetUpApp.seedContacts("Bob Brown", "+15551230002");
        startAsProvisioned();
        SetUpApp.allowCalls(RuntimeEnvironment.getApplication());
        URI bob = new URI.Builder("tel:+15551230002", null).build();
        SingleChatActivity chat = ChatsActionModeJobsTest.openChatWith("+15551230002");
        settle();
        assertTrue(((BaseChatFragment) chat.getCurrentFragment()).toolbar.getMenu().performIdentifierAction(R.id.menu_details, 0));
        Intent intent = shadowOf(chat).getNextStartedActivity();
        SingleChatDetailsActivity details = Robolectric.buildActivity(SingleChatDetailsActivity.class, intent).setup().get();
        settle();
        View call = details.findViewById(R.id.callActionButton);
        assertTrue("the call button is offered", call != null && call.isShown() && call.isEnabled());
        View im = details.findViewById(R.id.imActionButton);
        assertTrue("the chat button is offered: " + SetUpApp.texts(details), im != null && im.isShown() && im.isEnabled());

        im.performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(bob, open.getSerializableExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER"));
    }

    /** With IP video calls authorised, the 1:1 chat's details offer the video call button. */
    @Test
    public void chatDetailsOfferTheVideoCallButton() throws Exception {
        SetUpApp.seedContacts("Bob Brown", "+15551230002");
        startAsProvisioned();
        SetUpApp.allowCalls(RuntimeEnvironment.getApplication());
        Engine.get().config.put("/application/services/rcsipvideocallauth", "15");
        SingleChatActivity chat = ChatsActionModeJobsTest.openChatWith("+15551230002");
        settle();
        assertTrue(((BaseChatFragment) chat.getCurrentFragment()).toolbar.getMenu().performIdentifierAction(R.id.menu_details, 0));
        SingleChatDetailsActivity details = Robolectric.buildActivity(SingleChatDetailsActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        settle();
        View video = details.findViewById(R.id.videoActionButton);
        assertTrue("the video call button is offered", video != null && video.isShown() && video.isEnabled());
    }

    /** The Block row of a 1:1 chat's details blocks the number (the blocked list shows it); the same row, confirmed, unblocks it. */
    @Test
    public void blockRowOfTheChatDetailsBlocksAndUnblocksTheNumber() throws Exception {
        startAsProvisioned();
        SingleChatActivity chat = ChatsActionModeJobsTest.openChatWith("+15551230003");
        settle();
        assertTrue(((BaseChatFragment) chat.getCurrentFragment()).toolbar.getMenu().performIdentifierAction(R.id.menu_details, 0));
        SingleChatDetailsActivity details = Robolectric.buildActivity(SingleChatDetailsActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        settle();
        SingleChatDetailsFragment fragment = (SingleChatDetailsFragment) details.getSupportFragmentManager().findFragmentById(android.R.id.content);

        tapRow(fragment, "block_peer");
        ManageBlockedActivity blocked = Robolectric.buildActivity(ManageBlockedActivity.class,
                SharedHelperHolder.getHelper().createManageBlockedIntent(details)).setup().get();
        SetUpApp.waitFor("the blocked list shows the number", () -> SetUpApp.texts(blocked).contains("+15551230003"));

        tapRow(fragment, "block_peer");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SetUpApp.waitFor("the number is unblocked", () -> Engine.get().blocked.isEmpty());
    }

    private static void tapRow(SingleChatDetailsFragment fragment, String key) throws InterruptedException {
        int row = fragment.adapter.indexOfKey(key);
        fragment.recyclerView.scrollToPosition(row);
        settle();
        assertTrue(fragment.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick());
        settle();
    }

    @Test
    public void hiddenConversationShowsInTheHiddenScreenAndSpamStaysOutOfTheList() throws Exception {
        startAsProvisioned();
        // The manager (a static singleton) subscribes to the engine once: an earlier test of this
        // class left it on that test's engine. It reloads and subscribes as on COMLib's start.
        HiddenConversationsManager.INSTANCE.onComLibInitialized();
        Engine engine = Engine.get();
        URI alice = new URI.Builder("tel:+15550001", null).build();
        URI spammer = new URI.Builder("tel:+15550009", null).build();
        engine.junk.add(spammer);
        engine.addMessage(alice, null, alice, "hi", new MediaType("text/plain"), true, 1, 0);
        engine.addMessage(spammer, null, spammer, "You won!", new MediaType("text/plain"), true, 1, 0);

        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        settle();
        ChatListFragment list = (ChatListFragment) tabs.getTabFragment("Chat");
        assertNotNull(entry(list, alice));
        assertNull("spam is kept out of the chat list", entry(list, spammer));

        // The user long-presses Alice's row and taps "hide" in the action bar.
        row(list, alice).performLongClick();
        CustomToolbar toolbar = tabs.findViewById(2131362994);
        ((MenuItemImpl) toolbar.findActionModeItem(2131361871)).invoke();
        settle();
        assertTrue(engine.hidden.contains(alice));

        // The chat list menu's "Hidden conversations" item opens the hidden conversations screen, which lists Alice.
        shadowOf(tabs).clearNextStartedActivities();
        assertTrue(toolbar.getMenu().findItem(2131361885).isVisible());
        toolbar.getMenu().performIdentifierAction(2131361885, 0);
        Intent hiddenIntent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(HiddenConversationsActivity.class.getName(), hiddenIntent.getComponent().getClassName());
        HiddenConversationsActivity hidden = Robolectric.buildActivity(HiddenConversationsActivity.class, hiddenIntent).setup().get();
        settle();
        ChatListFragment hiddenList = (ChatListFragment) hidden.getSupportFragmentManager().findFragmentById(sg.caltevia.tpg4gvoice.R.id.home_fragment_container);
        assertNotNull(entry(hiddenList, alice));
    }

    private static View row(ChatListFragment list, URI uri) {
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            View child = list.recyclerView.getChildAt(i);
            if (entry(list, uri) == list.adapter.getEntryAt(list.recyclerView.getChildAdapterPosition(child))) {
                return child;
            }
        }
        throw new AssertionError("no row shown for " + uri);
    }
}
