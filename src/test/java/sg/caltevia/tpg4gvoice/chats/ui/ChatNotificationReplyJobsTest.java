package sg.caltevia.tpg4gvoice.chats.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settle;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settleUntil;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

import unnamed.BaseChatFragment;

/**
 * The quick reply of a 1:1 message's notification (ChatNotificationUtils), from the start. A class of its own: only
 * the first app of a process builds the notification's receiver after the app is up, as a phone does.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationReplyJobsTest {

    /** The user types a reply into the notification's reply action; the system fires it with the text (RemoteInput). */
    @Test
    public void quickReplyTypedToThePeerGoesOutAndShowsInTheChat() throws Exception {
        ChatsJobsTest.startAsProvisioned();
        Application app = RuntimeEnvironment.getApplication();
        URI peer = new URI.Builder("tel:+15551234", null).build();
        Engine.get().addMessage(peer, null, peer, "Dinner at 8?", new MediaType("text/plain"), true, 1, 0);
        settleUntil("the message's notification offers no reply", () -> replyAction(app) != null);
        Notification.Action reply = replyAction(app);
        Intent typed = new Intent();
        Bundle text = new Bundle();
        text.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), "See you at 8");
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, text);
        reply.actionIntent.send(app, 0, typed);
        settle();
        settle();

        List<String> shown = new ArrayList<>();
        for (BaseMessageItem item : ((BaseChatFragment) ChatsJobsTest.openChat().getCurrentFragment()).getMessageAdapter().messages) {
            if (item.historyEntry instanceof HistoryEntryData && ((HistoryEntryData<?>) item.historyEntry).getData() instanceof ChatMessage) {
                ChatMessage m = (ChatMessage) ((HistoryEntryData<?>) item.historyEntry).getData();
                shown.add((m.getIncoming() ? "< " : "> ") + m.getContent());
            }
        }
        assertEquals("[< Dinner at 8?, > See you at 8]", shown.toString());
    }

    /** The action of a posted notification that the user types a reply into */
    private static Notification.Action replyAction(Application app) {
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            for (Notification.Action action : n.actions == null ? new Notification.Action[0] : n.actions) {
                if (app.getString(R.string.notification_quick_reply_hint).equals(String.valueOf(action.title)) && action.getRemoteInputs() != null) {
                    return action;
                }
            }
        }
        return null;
    }
}
