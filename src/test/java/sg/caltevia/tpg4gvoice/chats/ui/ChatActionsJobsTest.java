package sg.caltevia.tpg4gvoice.chats.ui;

import static org.junit.Assert.assertTrue;
import static sg.caltevia.tpg4gvoice.SetUpApp.find;
import static sg.caltevia.tpg4gvoice.SetUpApp.messageItem;
import static sg.caltevia.tpg4gvoice.SetUpApp.texts;
import static sg.caltevia.tpg4gvoice.SetUpApp.waitFor;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsActionModeJobsTest.longPress;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsActionModeJobsTest.openChatWith;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settle;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settleUntil;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.startAsProvisioned;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sg.caltevia.tpg4gvoice.SetUpApp;

import unnamed.BaseChatFragment;
import unnamed.ChatMessageTextOutgoingBinding;

/** A text the user sent that failed: resent from a tap on it, or sent again as SMS from its menu. */
@RunWith(RobolectricTestRunner.class)
// By name: send as SMS runs first, while the app's singletons read this JVM's first engine's configuration (the revoke
// manager is made from the operator's revoke timer there).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatActionsJobsTest {

    /**
     * A tap on a failed text's state asks how to send it again; Resend sends it anew and drops the failed one. Two
     * failed texts, one after the other: the second's row moved up when the first left the list.
     */
    @Test
    public void failedTextsAreEachResentFromATapOnThem() throws Exception {
        startAsProvisioned();
        Engine.Msg first = failedText("+15551240", "On my way");
        Engine.Msg second = failedText("+15551240", "Almost there");
        SingleChatActivity chat = openChatWith("+15551240");
        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();
        for (Engine.Msg failed : List.of(first, second)) {
            waitFor("the failed text listed", () -> messageItem(fragment, 1, failed.id.getEntryId()) != null
                    && messageItem(fragment, 1, failed.id.getEntryId()).binding != null);
            ((ChatMessageTextOutgoingBinding) messageItem(fragment, 1, failed.id.getEntryId()).binding).lottieView.performClick();
            SetUpApp.chooseInDialog(chat, "Resend");
            settleUntil("the text is not sent again", () -> sentAgain(failed.content, failed, 1));
        }
        assertTrue(sentAgain("On my way", first, 1));
    }

    /**
     * With the operator's revoke on, a long press on the failed text offers Resend and Send as SMS; Send as SMS
     * revokes the text and sends it as SMS instead.
     */
    @Test
    public void failedTextIsSentAgainAsSmsFromItsMenu() throws Exception {
        SetUpApp.smsPhone(RuntimeEnvironment.getApplication());
        Engine.get().config.put("/application/im/chatrevoketimer", "30");
        startAsProvisioned();
        Engine.Msg failed = failedText("+15551241", "Call me");
        SingleChatActivity chat = openChatWith("+15551241");
        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();
        waitFor("the failed text listed", () -> texts(chat).contains("Call me"));

        longPress(chat, fragment, "Call me");
        assertTrue(texts(chat).toString(), texts(chat).containsAll(List.of("Resend", "Send as SMS")));
        find(chat.getWindow().getDecorView(), "Send as SMS").performClick();
        settleUntil("the text is not sent as SMS", () -> sentAgain("Call me", failed, 2));
    }

    /** A text the user sent to the number that failed */
    private static Engine.Msg failedText(String number, String text) throws InterruptedException {
        Engine.Msg failed = Engine.get().send(new URI.Builder("tel:" + number, null).build(), null, text,
                new MediaType("text/plain"), 1, 0, null, null);
        settle();
        Engine.get().setState(failed, ChatMessage.State.STATE_FAILED);
        return failed;
    }

    /** The engine holds the text once, sent with the tech (1 chat, 2 SMS) and not failed, and no more the failed one. */
    private static boolean sentAgain(String text, Engine.Msg failed, int tech) {
        List<Engine.Entry> copies = Engine.get().entries(e -> e instanceof Engine.Msg && text.equals(((Engine.Msg) e).content));
        return copies.size() == 1 && copies.get(0) != failed && ((Engine.Msg) copies.get(0)).tech == tech
                && ((Engine.Msg) copies.get(0)).state != ChatMessage.State.STATE_FAILED;
    }
}
