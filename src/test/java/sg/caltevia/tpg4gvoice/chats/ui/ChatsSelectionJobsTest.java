package sg.caltevia.tpg4gvoice.chats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sg.caltevia.tpg4gvoice.SetUpApp.texts;
import static sg.caltevia.tpg4gvoice.SetUpApp.waitFor;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settle;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.startAsProvisioned;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BaseChatFragment;

/** The 1:1 chat's selection: taps in the action mode add and remove messages (own class: a test before the delete test in one class breaks it). */
@RunWith(RobolectricTestRunner.class)
public class ChatsSelectionJobsTest {

    /** In the action mode a tap on a second message adds it to the selection; a tap on a selected one removes it. */
    @Test
    public void tapOnASecondMessageAddsItToTheSelection() throws Exception {
        startAsProvisioned();
        URI peer = new URI.Builder("tel:+15551236", null).build();
        Engine.Msg a = Engine.get().addMessage(peer, null, peer, "First", new MediaType("text/plain"), true, 1, 0);
        Engine.Msg b = Engine.get().addMessage(peer, null, peer, "Second", new MediaType("text/plain"), true, 1, 0);
        Engine.Msg c = Engine.get().addMessage(peer, null, peer, "Mine", new MediaType("text/plain"), false, 1, 0);
        settle();
        SingleChatActivity chat = ChatsActionModeJobsTest.openChatWith("+15551236");
        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();
        waitFor("the messages listed", () -> texts(chat).contains("First") && texts(chat).contains("Second") && texts(chat).contains("Mine"));

        ChatsActionModeJobsTest.longPress(chat, fragment, "First");
        ChatsActionModeJobsTest.press(chat, fragment, "Second", 0);
        ChatsActionModeJobsTest.press(chat, fragment, "Mine", 0);
        assertEquals(java.util.Set.of(a.id, b.id, c.id), java.util.Set.copyOf(fragment.selectedEntryIds));
        ChatsActionModeJobsTest.press(chat, fragment, "Second", 0);
        ChatsActionModeJobsTest.press(chat, fragment, "First", 0);
        ChatsActionModeJobsTest.press(chat, fragment, "Mine", 0);
        assertTrue(fragment.selectedEntryIds.toString(), fragment.selectedEntryIds.isEmpty());
    }

}
