package sg.caltevia.tpg4gvoice.chats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.SetUpApp.texts;
import static sg.caltevia.tpg4gvoice.SetUpApp.waitFor;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.next;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settle;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.startAsProvisioned;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.settings.ui.SettingsListActivity;

import stubs.web.WebPageServer;

import unnamed.BaseChatFragment;
import unnamed.BlackListManagerImpl;
import unnamed.ChatMessageTextIncomingBinding;
import unnamed.IncomingTextMessageItem;
import unnamed.SettingsListFragment;
import unnamed.SpamInboxFragment;

/**
 * More chat jobs, from the start: a link in an incoming message and its preview; the chat list's
 * search finding a message and opening the chat at it; a blocked sender's chat in the spam inbox; a flash message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatsMoreJobsTest {

    private static final String NUMBER = "+15551234";

    /**
     * An incoming text with a web link shows the link; the user taps "tap to preview" and the
     * preview the app fetched from the page (local web stand-in) shows with the page's title.
     */
    @Test
    public void linkInAnIncomingMessageShowsWithItsPreview() throws Exception {
        startAsProvisioned();
        String link = WebPageServer.start().put("/menu", "<html><head><title>Menu</title>"
                + "<meta property=\"og:title\" content=\"Luigi's menu\"></head><body><p>Pasta</p></body></html>");
        URI peer = new URI.Builder("tel:" + NUMBER, null).build();
        Engine.get().addMessage(peer, null, peer, "Look " + link, new MediaType("text/plain"), true, 1, 0);
        settle();

        SingleChatActivity chat = ChatsActionModeJobsTest.openChatWith(NUMBER);
        settle();
        IncomingTextMessageItem item = null;
        for (BaseMessageItem m : ((BaseChatFragment) chat.getCurrentFragment()).getMessageAdapter().messages) {
            if (m instanceof IncomingTextMessageItem) {
                item = (IncomingTextMessageItem) m;
            }
        }
        Spanned text = (Spanned) item.getMessageTextView().getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(link, text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        ((ChatMessageTextIncomingBinding) item.binding).includedLayout.balloon.performClick();
        for (int i = 0; i < 60 && !texts(chat).contains("Luigi's menu"); i++) {
            settle();
        }
        assertTrue(texts(chat).toString(), texts(chat).contains("Luigi's menu"));
    }

    /**
     * The chat list's search (its toolbar's search item) finds a message by a word of it; the result
     * opens the chat with the word highlighted in the message.
     */
    @Test
    public void chatListSearchFindsAMessageAndOpensTheChatAtIt() throws Exception {
        startAsProvisioned();
        URI alice = new URI.Builder("tel:+15550001", null).build();
        URI bob = new URI.Builder("tel:+15550002", null).build();
        Engine.get().addMessage(alice, null, alice, "Pasta tonight?", new MediaType("text/plain"), true, 1, 0);
        Engine.get().addMessage(bob, null, bob, "hello", new MediaType("text/plain"), true, 1, 0);
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        settle();
        ChatListFragment list = (ChatListFragment) tabs.getTabFragment("Chat");

        CustomToolbar toolbar = list.getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        ((TextView) search.findViewById(androidx.appcompat.R.id.search_src_text)).setText("pasta");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
        assertEquals(1, list.adapter.getItemCount());
        assertTrue(texts(tabs).toString(), texts(tabs).contains("Pasta tonight?"));

        list.recyclerView.getChildAt(0).performClick();
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, next(tabs)).setup().get();
        settle();
        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();
        assertEquals(alice, fragment.getChatUri());
        Spanned shown = (Spanned) ((IncomingTextMessageItem) fragment.getMessageAdapter().messages.get(0)).getMessageTextView().getText();
        CharacterStyle[] marks = shown.getSpans(0, shown.length(), CharacterStyle.class);
        assertEquals("Pasta", shown.subSequence(shown.getSpanStart(marks[0]), shown.getSpanEnd(marks[0])).toString());
    }

    /**
     * A blocked sender's conversation is spam: the spam inbox, opened from the privacy settings'
     * "spam folder" row, lists it, and a tap on it opens the chat.
     */
    @Test
    public void aBlockedSendersChatIsInTheSpamInboxAndOpens() throws Exception {
        startAsProvisioned();
        URI spammer = new URI.Builder("tel:+15550009", null).build();
        Engine.get().addMessage(spammer, null, spammer, "You won!", new MediaType("text/plain"), true, 1, 0);
        // Blocked as the blocked numbers screen and a contact's profile block a number.
        ((BlackListManagerImpl) BlackListManager.getInstance()).blockPeer2(spammer, null);
        settle();

        SettingsListActivity settings = Robolectric.buildActivity(SettingsListActivity.class).setup().get();
        settingsRow(settings, R.id.masterFragmentContainer, "joyn_settings").performClick();
        settingsRow(settings, R.id.slaveFragmentContainer, "privacy_settings").performClick();
        // The row is in the page's "blocked numbers" section.
        settingsRow(settings, R.id.slaveFragmentContainer, "setting_spam_folder").performClick();
        SpamInboxActivity inbox = Robolectric.buildActivity(SpamInboxActivity.class, next(settings)).setup().get();
        SpamInboxFragment spam = (SpamInboxFragment) inbox.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
        for (int i = 0; i < 60 && spam.adapter.getItemCount() == 0; i++) {
            settle();
        }
        assertEquals(1, spam.adapter.getItemCount());
        assertEquals(spammer, spam.adapter.getEntryAt(0).uri);
        assertTrue(texts(inbox).toString(), texts(inbox).contains("You won!"));

        spam.recyclerView.getChildAt(0).performClick();
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, next(inbox)).setup().get();
        settle();
        assertEquals(spammer, ((BaseChatFragment) chat.getCurrentFragment()).getChatUri());
    }

    /** The laid-out row of the setting in the settings list shown in the container. */
    private static View settingsRow(SettingsListActivity activity, int container, String key) {
        shadowOf(Looper.getMainLooper()).idle();
        SettingsListFragment list = (SettingsListFragment) activity.getSupportFragmentManager().findFragmentById(container);
        int position = list.adapter.indexOfKey(key);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        RecyclerView recycler = list.getView().findViewById(R.id.recycler_settings_list);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A flash message that comes in while the user is in a chat shows at once over it, as a dialog with its text. */
    @Test
    public void aFlashMessageShowsOverTheOpenChat() throws Exception {
        startAsProvisioned();
        ChatsActionModeJobsTest.openChatWith(NUMBER);
        Engine.get().receiveFlashMessage(new URI.Builder("tel:+15551239", null).build(), "Flash!");
        waitFor("no flash message shown", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Flash!"));
    }
}
