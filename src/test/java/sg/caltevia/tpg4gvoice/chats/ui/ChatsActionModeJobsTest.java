package sg.caltevia.tpg4gvoice.chats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.SetUpApp.find;
import static sg.caltevia.tpg4gvoice.SetUpApp.messageItem;
import static sg.caltevia.tpg4gvoice.SetUpApp.texts;
import static sg.caltevia.tpg4gvoice.SetUpApp.waitFor;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.next;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settle;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.startAsProvisioned;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dortatra.wcl.FileTransferInfo;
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
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;

import unnamed.BaseChatFragment;

/** The 1:1 chat's action mode: a long press on a message selects it; its actions; delete. */
@RunWith(RobolectricTestRunner.class)
public class ChatsActionModeJobsTest {

    /**
     * A long press on an incoming message selects it and starts the action mode with the actions
     * ChatMenuBuilder lists for it (copy, forward, delete; no resend, no info); delete removes it
     * from the chat and from the engine's history.
     */
    @Test
    public void longPressSelectsAMessageAndDeleteRemovesIt() throws Exception {
        startAsProvisioned();
        URI peer = new URI.Builder("tel:+15551234", null).build();
        Engine.Msg gone = Engine.get().addMessage(peer, null, peer, "Delete me", new MediaType("text/plain"), true, 1, 0);
        Engine.get().addMessage(peer, null, peer, "Keep me", new MediaType("text/plain"), true, 1, 0);
        settle();
        SingleChatActivity chat = openChatWith("+15551234");
        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();
        waitFor("both messages listed", () -> texts(chat).contains("Delete me") && texts(chat).contains("Keep me"));

        longPress(chat, fragment, "Delete me");
        assertEquals(List.of(gone.id), List.copyOf(fragment.selectedEntryIds));
        List<String> shown = texts(chat);
        assertTrue(shown.toString(), shown.containsAll(List.of("Copy", "Forward", "Delete")));
        assertFalse(shown.toString(), shown.contains("Resend") || shown.contains("Info"));

        find(chat.getWindow().getDecorView(), "Delete").performClick();
        for (int i = 0; i < 60 && texts(chat).contains("Delete me"); i++) {
            settle();
        }
        assertFalse(texts(chat).contains("Delete me"));
        assertTrue(texts(chat).toString(), texts(chat).contains("Keep me"));
        assertTrue(Engine.get().entries(e -> e.id.equals(gone.id)).isEmpty());
        assertTrue(fragment.selectedEntryIds.isEmpty());
    }

    /** Copy in the action mode of a selected incoming message puts its text on the clipboard. */
    @Test
    public void copyPutsTheSelectedMessageOnTheClipboard() throws Exception {
        startAsProvisioned();
        URI peer = new URI.Builder("tel:+15551235", null).build();
        Engine.get().addMessage(peer, null, peer, "Copy me", new MediaType("text/plain"), true, 1, 0);
        settle();
        SingleChatActivity chat = openChatWith("+15551235");
        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();
        waitFor("the message listed", () -> texts(chat).contains("Copy me"));
        longPress(chat, fragment, "Copy me");

        find(chat.getWindow().getDecorView(), "Copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor("the text copied", () -> clipboard.hasPrimaryClip());
        assertEquals("Copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Forward in the action mode of a selected message opens the share screen with that message to forward. */
    @Test
    public void forwardOpensTheShareScreenWithTheSelectedMessage() throws Exception {
        startAsProvisioned();
        URI peer = new URI.Builder("tel:+15551236", null).build();
        Engine.Msg sent = Engine.get().addMessage(peer, null, peer, "Forward me", new MediaType("text/plain"), true, 1, 0);
        settle();
        SingleChatActivity chat = openChatWith("+15551236");
        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();
        waitFor("the message listed", () -> texts(chat).contains("Forward me"));
        longPress(chat, fragment, "Forward me");
        while (next(chat) != null) {
            // the screens started before
        }
        find(chat.getWindow().getDecorView(), "Forward").performClick();
        waitFor("no share screen", () -> shadowOf(chat).peekNextStartedActivity() != null);
        ShareWithActionActivity share = Robolectric.buildActivity(ShareWithActionActivity.class, next(chat)).setup().get();
        assertEquals(2, share.shareActionType);
        assertEquals(List.of(sent.id), share.shareItems);
    }

    /** A long press on a received voice note's balloon (the player in it) starts the action mode with the note selected. */
    @Test
    public void longPressOnAReceivedFileSelectsIt() throws Exception {
        startAsProvisioned();
        URI peer = new URI.Builder("tel:+15551237", null).build();
        FileTransferInfo note = Engine.get().receiveFile(peer, "note.mp3", new byte[] {1, 2, 3}, new MediaType("audio/mpeg"));
        settle();
        SingleChatActivity chat = openChatWith("+15551237");
        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();
        waitFor("the note listed", () -> messageItem(fragment, Engine.TYPE_FILE_TRANSFER, note.getId()) != null
                && messageItem(fragment, Engine.TYPE_FILE_TRANSFER, note.getId()).binding != null);

        BaseMessageItem item = messageItem(fragment, Engine.TYPE_FILE_TRANSFER, note.getId());
        press(chat, item.getTouchTargetView(null), ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals(List.of(item.historyEntry.getHistoryId()), List.copyOf(fragment.selectedEntryIds));
        assertTrue(texts(chat).toString(), texts(chat).contains("Delete"));
    }

    /** The 1:1 chat with the number, opened from a smsto: link as another app does. */
    static SingleChatActivity openChatWith(String number) {
        Intent sendTo = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity receiver = Robolectric.buildActivity(ExternalIntentReceiverActivity.class, sendTo).setup().get();
        return Robolectric.buildActivity(SingleChatActivity.class, next(receiver)).setup().get();
    }

    /** A real long press on the balloon of the message with this text. */
    static void longPress(Activity chat, BaseChatFragment fragment, String text) throws InterruptedException {
        press(chat, fragment, text, ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** A real press, held this long, on the balloon of the message with this text. */
    static void press(Activity chat, BaseChatFragment fragment, String text, long holdMs) throws InterruptedException {
        View balloon = null;
        for (BaseMessageItem m : fragment.getMessageAdapter().messages) {
            if (m.getMessageTextView() != null && text.contentEquals(m.getMessageTextView().getText())) {
                balloon = m.getTouchTargetView(null);
            }
        }
        press(chat, balloon, holdMs);
    }

    /** A real press, held this long, on the middle of this balloon. */
    static void press(Activity chat, View balloon, long holdMs) throws InterruptedException {
        int[] at = new int[2];
        balloon.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        float x = at[0] + balloon.getWidth() / 2f, y = at[1] + balloon.getHeight() / 2f;
        chat.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        chat.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }
}
