package sg.caltevia.tpg4gvoice.chats.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.SetUpApp.texts;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.next;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settle;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settleUntil;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.startAsProvisioned;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.external.ExternalIntentReceiverActivity;

/**
 * The chat input's sends, from the start: a text typed into a 1:1 chat goes out as a chat message to a
 * peer that has the chat, as an SMS to a number that has not.
 */
@RunWith(RobolectricTestRunner.class)
// By name: the chat to a peer with the chat runs first, while the app's singletons still hold this JVM's
// first engine's subscriptions (CapabilitiesManagerImpl hears the peer's capabilities only from that engine).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatInputJobsTest {

    @Test
    public void chatTextTypedToAPeerWithTheChatGoesOutAndShowsInTheChat() throws Exception {
        startAsProvisioned();
        URI peer = new URI.Builder("tel:+15551234", null).build();
        SetUpApp.report(SetUpApp.capabilities(peer, CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS, "RCSIM"));
        SingleChatActivity chat = openChat("+15551234");
        TextView input = chat.findViewById(R.id.chat_input_message);
        settleUntil("the input takes no text", input::isEnabled);
        // nothing typed: send sends nothing
        chat.findViewById(R.id.chat_input_send_button).performClick();
        input.setText("On my way");
        chat.findViewById(R.id.chat_input_send_button).performClick();
        settleUntil("the text does not show in the chat", () -> texts(chat).contains("On my way"));

        assertEquals("[" + peer + " On my way 1]", sent().toString());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void smsTextTypedToANumberWithoutTheChatGoesOutThroughSmsManager() throws Exception {
        SetUpApp.smsPhone(RuntimeEnvironment.getApplication());
        startAsProvisioned();
        SingleChatActivity chat = openChat("+15557777");
        TextView input = chat.findViewById(R.id.chat_input_message);
        settleUntil("the input takes no text", input::isEnabled);
        input.setText("See you at 8");
        chat.findViewById(R.id.chat_input_send_button).performClick();
        settleUntil("the text does not show in the chat", () -> texts(chat).contains("See you at 8"));

        settleUntil("no SMS went out", () -> shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams() != null);
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("+15557777", sms.getDestinationAddress());
        assertEquals("See you at 8", String.join("", sms.getParts()));
        assertEquals("[tel:+15557777 See you at 8 2]", sent().toString());
    }

    /** The 1:1 chat with the number, opened from a smsto: link as another app does. */
    public static SingleChatActivity openChat(String number) throws Exception {
        Intent sendTo = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity receiver = Robolectric.buildActivity(ExternalIntentReceiverActivity.class, sendTo).setup().get();
        SingleChatActivity activity = Robolectric.buildActivity(SingleChatActivity.class, next(receiver)).setup().get();
        settle();
        return activity;
    }

    /** The engine's messages: conversation, text and tech of each. */
    static List<String> sent() {
        List<String> sent = new ArrayList<>();
        synchronized (Engine.get()) {
            for (Engine.Entry entry : Engine.get().history) {
                if (entry instanceof Engine.Msg) {
                    sent.add(entry.uri + " " + ((Engine.Msg) entry).content + " " + ((Engine.Msg) entry).tech);
                }
            }
        }
        return sent;
    }
}
