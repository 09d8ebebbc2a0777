package sg.caltevia.tpg4gvoice.chats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.SetUpApp.texts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SplashScreenActivity;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.chats.ChatManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.chats.ui.messages.IsTypingMessage;
import sg.caltevia.tpg4gvoice.external.ExternalIntentReceiverActivity;

import unnamed.BaseChatFragment;
import unnamed.ChatListEntryBase;
import unnamed.ChatMessageTextOutgoingBinding;

/**
 * The chat jobs, from the start: a conversation opened from a smsto: link; a sent text shows its delivery
 * state; the peer's typing shows; the chat list (the quick reply: ChatNotificationReplyJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatsJobsTest {

    /** A user's number typed into a smsto: link */
    private static final String NUMBER = "+15551234";

    @Test
    public void smstoLinkOpensSingleChatWithThatNumber() throws Exception {
        startAsProvisioned();
        Application app = RuntimeEnvironment.getApplication();
        Intent sendTo = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + NUMBER)).setPackage(app.getPackageName());
        Activity receiver = Robolectric.buildActivity(ExternalIntentReceiverActivity.class, sendTo).setup().get();
        Intent chat = next(receiver);
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        SingleChatActivity activity = Robolectric.buildActivity(SingleChatActivity.class, chat).setup().get();
        settle();

        URI peer = ((BaseChatFragment) activity.getCurrentFragment()).getChatUri();
        assertTrue(peer.toString(), peer.toString().contains(NUMBER.substring(1)));
        assertTrue(texts(activity).toString(), texts(activity).contains(NUMBER));
        assertTrue(activity.findViewById(R.id.chat_input_message).isShown());
    }

    @Test
    public void peerTypingShowsInTheChat() throws Exception {
        // The chat manager (a static singleton) subscribes to the engine's typing events once; an
        // earlier test of this class left it subscribed to that test's engine.
        ChatManager.instance = null;
        startAsProvisioned();
        BaseChatFragment chat = (BaseChatFragment) openChat().getCurrentFragment();
        Engine.get().userIsTyping(chat.getChatUri(), true);
        settle();
        List<BaseMessageItem> items = chat.getMessageAdapter().messages;
        assertTrue(items.toString(), !items.isEmpty() && items.get(items.size() - 1) instanceof IsTypingMessage);
    }

    /** A text the peer sends while the user has the 1:1 chat open shows in it. */
    @Test
    public void textArrivingWhileTheChatIsOpenShowsInIt() throws Exception {
        startAsProvisioned();
        SingleChatActivity chat = openChat();
        URI peer = ((BaseChatFragment) chat.getCurrentFragment()).getChatUri();
        Engine.get().addMessage(peer, null, peer, "Running late", new MediaType("text/plain"), true, 1, 0);
        settleUntil("the text does not show in the open chat", () -> texts(chat).contains("Running late"));
    }

    /**
     * A text the user sent shows its delivery state beside it (the balloon's status animation view, a
     * WMCLottieView, showing the state's image); the peer's delivery report turns its sent state into
     * delivered.
     */
    @Test
    public void sentTextShowsItsDeliveryState() throws Exception {
        startAsProvisioned();
        Engine.Msg sent = Engine.get().send(new URI.Builder("tel:" + NUMBER, null).build(), null, "On my way",
                new MediaType("text/plain"), 1, 0, null, null);
        BaseChatFragment chat = (BaseChatFragment) openChat().getCurrentFragment();
        Supplier<WMCLottieView> state = () -> ((ChatMessageTextOutgoingBinding) SetUpApp.messageItem(chat,
                sent.id.getEntryType(), sent.id.getEntryId()).binding).lottieView;
        assertTrue(state.get().isShown());
        assertNotEquals(R.drawable.base_message_item_drawable_2, shadowOf(state.get().getDrawable()).getCreatedFromResId());
        Engine.get().setState(sent, ChatMessage.State.STATE_DELIVERED);
        settle();
        assertTrue(state.get().isShown());
        assertEquals(R.drawable.base_message_item_drawable_2, shadowOf(state.get().getDrawable()).getCreatedFromResId());
    }

    /** The 1:1 chat with NUMBER, opened from a smsto: link as another app does. */
    static SingleChatActivity openChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent sendTo = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + NUMBER)).setPackage(app.getPackageName());
        Activity receiver = Robolectric.buildActivity(ExternalIntentReceiverActivity.class, sendTo).setup().get();
        SingleChatActivity activity = Robolectric.buildActivity(SingleChatActivity.class, next(receiver)).setup().get();
        settle();
        return activity;
    }

    @Test
    public void chatListShowsTheHistoryAndAnIncomingMessage() throws Exception {
        startAsProvisioned();
        // The history: two unread messages from Alice, a message the user sent to Bob.
        Engine engine = Engine.get();
        URI alice = new URI.Builder("tel:+15550001", null).build();
        URI bob = new URI.Builder("tel:+15550002", null).build();
        engine.addMessage(alice, null, alice, "hi", new MediaType("text/plain"), true, 1, 0);
        engine.addMessage(alice, null, alice, "there?", new MediaType("text/plain"), true, 1, 0);
        engine.send(bob, null, "see you", new MediaType("text/plain"), 1, 0, null, null);

        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        settle();
        ChatListFragment list = (ChatListFragment) tabs.getTabFragment("Chat");
        assertNotNull(entry(list, alice));
        assertEquals(2, entry(list, alice).unreadCount);
        assertEquals(0, entry(list, bob).unreadCount);

        // Two messages come in from Carol and one more from Alice, as the engine reports them: the rows count them.
        URI carol = new URI.Builder("tel:+15550003", null).build();
        engine.addMessage(carol, null, carol, "hello", new MediaType("text/plain"), true, 1, 0);
        engine.addMessage(carol, null, carol, "are you there?", new MediaType("text/plain"), true, 1, 0);
        engine.addMessage(alice, null, alice, "hello?", new MediaType("text/plain"), true, 1, 0);
        settleUntil("the incoming conversation is not listed", () -> entry(list, carol) != null);
        settle();
        assertEquals(2, entry(list, carol).unreadCount);
        assertEquals(3, entry(list, alice).unreadCount);
    }

    static ChatListEntryBase entry(ChatListFragment list, URI uri) {
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            ChatListEntryBase entry = list.adapter.getEntryAt(i);
            if (entry != null && uri.equals(entry.uri)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The state of a provisioned app on a later run, on its way to the main tabs: permissions
     * granted, past the first run and the install of this version, the launcher asked COMLib to
     * start (SplashScreenActivity), and COMLib up.
     */
    public static void startAsProvisioned() throws Exception {
        SetUpApp.launch();
        settle();
        assertTrue("COMLib is up", COMLibApp.comLibInstance() != null);
    }

    /** Lets the task threads, the engine's looper and the main looper run what they have queued. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            if (COMLibApp.getLooper() != null) {
                shadowOf(COMLibApp.getLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Settles until the condition holds, for up to about 18 s. */
    static void settleUntil(String message, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            settle();
        }
        assertTrue(message, condition.getAsBoolean());
    }

    static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
