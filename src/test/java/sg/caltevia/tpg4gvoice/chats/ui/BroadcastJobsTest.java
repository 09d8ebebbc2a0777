package sg.caltevia.tpg4gvoice.chats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.TabNavActivity;

import unnamed.BroadcastChatFragment;
import unnamed.UIChatMessage;

/** Broadcast messages to several recipients: the broadcast list's own screen. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastJobsTest {

    /**
     * A broadcast list the user sent a message to is listed in the chat list; a tap opens it in the broadcast
     * screen (its chat, BroadcastChatFragment, starts with its actions controller), which shows the message.
     */
    @Test
    public void broadcastListOpensFromTheChatList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user's own identity, which the engine gives the messages she sends to a group
        Engine.get().config.put("/application/public_user_identity_list/public_user_identity", "tel:+15550009");
        ChatsJobsTest.startAsProvisioned();
        GroupChatInfo broadcast = SetUpApp.startGroup(GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST, "", null,
                new URI.Builder("tel:+15550001", null).build(), new URI.Builder("tel:+15550002", null).build());
        Engine.get().send(broadcast.getUri(), broadcast, "Party on Friday", new MediaType("text/plain"), 1, 0, null, null);
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        ChatListFragment list = (ChatListFragment) tabs.getTabFragment("Chat");
        ChatsJobsTest.settleUntil("the broadcast is not listed", () -> list.adapter != null && list.adapter.getItemCount() > 0);
        while (shadowOf(app).getNextStartedActivity() != null || shadowOf(tabs).getNextStartedActivity() != null) {
            // the screens started before
        }

        list.recyclerView.getChildAt(0).performClick();
        ChatsJobsTest.settleUntil("nothing opened", () -> shadowOf(tabs).peekNextStartedActivity() != null
                || shadowOf(app).peekNextStartedActivity() != null);
        Intent open = ChatsJobsTest.next(tabs);
        assertEquals(BroadcastActivity.class.getName(), open.getComponent().getClassName());
        BroadcastActivity chat = Robolectric.buildActivity(BroadcastActivity.class, open).setup().get();
        ChatsJobsTest.settle();
        assertTrue(SetUpApp.texts(chat).toString(), chat.getCurrentFragment() instanceof unnamed.BroadcastChatFragment
                && chat.getCurrentFragment().isResumed());
        ChatsJobsTest.settleUntil("the message does not show", () -> SetUpApp.texts(chat).contains("Party on Friday"));
    }

    /**
     * A message whose sender gives an alias loads in a broadcast screen before the group's info has
     * come (a new screen has none yet): it is taken, not a crash on the worker thread.
     */
    @Test
    public void messageWithASenderAliasBeforeTheGroupInfoIsTaken() throws Exception {
        ChatsJobsTest.startAsProvisioned();
        GroupChatInfo broadcast = SetUpApp.startGroup(GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST, "", null,
                new URI.Builder("tel:+15550001", null).build(), new URI.Builder("tel:+15550002", null).build());
        Engine.Msg message = Engine.get().addMessage(broadcast.getUri(), broadcast, new URI.Builder("\"Alice\" <tel:+15550001>", null).build(),
                "Party on Friday", new MediaType("text/plain"), true, 1, 0);
        BroadcastChatFragment chat = new BroadcastChatFragment();
        chat.onMediaLoaded(new UIChatMessage((ChatMessage) message.data, "Party on Friday"));
    }
}
