package sg.caltevia.tpg4gvoice.chats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.SetUpApp.find;
import static sg.caltevia.tpg4gvoice.SetUpApp.texts;
import static sg.caltevia.tpg4gvoice.SetUpApp.waitFor;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.next;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settle;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.startAsProvisioned;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.external.ExternalIntentReceiverActivity;

import unnamed.BaseChatFragment;
import unnamed.ChatMessageItemBinding10;
import unnamed.IncomingTextMessageItem;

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
        settle();
        Intent sendTo = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+15551236"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity receiver = Robolectric.buildActivity(ExternalIntentReceiverActivity.class, sendTo).setup().get();
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, next(receiver)).setup().get();
        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();
        waitFor("both messages listed", () -> texts(chat).contains("First") && texts(chat).contains("Second"));

        ChatsActionModeJobsTest.longPress(chat, fragment, "First");
        ChatsActionModeJobsTest.press(chat, fragment, "Second", 0);
        assertEquals(java.util.Set.of(a.id, b.id), java.util.Set.copyOf(fragment.selectedEntryIds));
        ChatsActionModeJobsTest.press(chat, fragment, "Second", 0);
        ChatsActionModeJobsTest.press(chat, fragment, "First", 0);
        assertTrue(fragment.selectedEntryIds.toString(), fragment.selectedEntryIds.isEmpty());
    }

}
