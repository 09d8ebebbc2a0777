package sg.caltevia.tpg4gvoice.chats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.SetUpApp.chooseInDialog;
import static sg.caltevia.tpg4gvoice.SetUpApp.find;
import static sg.caltevia.tpg4gvoice.SetUpApp.texts;
import static sg.caltevia.tpg4gvoice.SetUpApp.waitFor;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settleUntil;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.startAsProvisioned;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.chats.schedulemessages.ui.EditScheduledMessageActivity;
import sg.caltevia.tpg4gvoice.chats.schedulemessages.ui.ScheduledMessagesListActivity;

import unnamed.ScheduleDialogs;
import unnamed.ScheduleMessageEditFragment;
import unnamed.ScheduledMessagesFragment;

/**
 * A text scheduled from a chat (a long press on send offers the times; a chat that sends as SMS
 * can't schedule) is listed with the scheduled messages, its time changed there (a time in the past
 * refused) and then deleted. The app flow is one test: a second app started in this JVM is not
 * heard by the app's singletons.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFromChatJobsTest {

    @Test
    public void textScheduledFromAChatIsRescheduledAndDeletedInTheList() throws Exception {
        // The operator lets messages be scheduled a week ahead, and revoked (a change withdraws the old message).
        Engine.get().config.put("/application/serviceproviderext/schedulemessages/datelimit", "7");
        Engine.get().config.put("/application/im/chatrevoketimer", "30");
        startAsProvisioned();

        // A number without the chat: the text would go as SMS, which can't be scheduled.
        SingleChatActivity smsChat = ChatInputJobsTest.openChat("+15550002");
        TextView smsInput = smsChat.findViewById(R.id.chat_input_message);
        settleUntil("the input takes no text", smsInput::isEnabled);
        smsInput.setText("Lunch at one?");
        smsChat.findViewById(R.id.chat_input_send_button).performLongClick();
        waitFor("scheduling is not refused", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Chat schedule message unable to schedule msg"));

        // A peer with the chat: a long press on send offers the times; in 30 minutes.
        URI peer = new URI.Builder("tel:+15550001", null).build();
        SetUpApp.report(SetUpApp.capabilities(peer, CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS, "RCSIM"));
        SingleChatActivity chat = ChatInputJobsTest.openChat("+15550001");
        TextView input = chat.findViewById(R.id.chat_input_message);
        settleUntil("the input takes no text", input::isEnabled);
        input.setText("Lunch at one?");
        long asked = System.currentTimeMillis();
        chat.findViewById(R.id.chat_input_send_button).performLongClick();
        chooseInDialog(chat, "30 duration minutes");
        settleUntil("the text is not scheduled", () -> Engine.get().entries(e -> e.deferred != null && e.deferred.getTime() >= asked + 1_800_000L
                && "Lunch at one?".equals(((Engine.Msg) e).content) && peer.equals(e.uri)).size() == 1);
        assertEquals("", input.getText().toString());

        // The list shows it; a tap opens its editor.
        ScheduledMessagesListActivity list = Robolectric.buildActivity(ScheduledMessagesListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScheduledMessagesListActivity.class)).setup().get();
        SetUpApp.waitFor("the list shows the scheduled message", () -> texts(list).contains("Lunch at one?"));
        ScheduledMessagesFragment fragment = (ScheduledMessagesFragment) list.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        fragment.recyclerView.getChildAt(0).performClick();
        EditScheduledMessageActivity editor = Robolectric.buildActivity(EditScheduledMessageActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ScheduleMessageEditFragment form = (ScheduleMessageEditFragment) editor.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);

        // A tap on the time offers the send times: in an hour.
        editor.findViewById(R.id.schedule_message_edit_fragment_time).performClick();
        chooseInDialog(editor, "1 duration hours");
        Date inAnHour = form.pickedTime;
        assertTrue(String.valueOf(inAnHour), inAnHour != null && inAnHour.getTime() > System.currentTimeMillis() + 3_500_000L);

        // Another date: today at midnight, which is past, is refused (the picked time stays).
        editor.findViewById(R.id.schedule_message_edit_fragment_time).performClick();
        chooseInDialog(editor, "Chat schedule message choose other date");
        chooseInDialog(editor, "Dialog schedule");
        waitFor("no time picker", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tp_time_picker) != null);
        TimePicker time = ShadowDialog.getLatestDialog().findViewById(R.id.tp_time_picker);
        time.setHour(0);
        time.setMinute(0);
        chooseInDialog(editor, "Dialog schedule");
        waitFor("the past time is not refused", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .stream().anyMatch(t -> t.startsWith("Chat schedule message invalid")));
        assertEquals(inAnHour, form.pickedTime);

        // Save: the engine holds the message for the new time only.
        assertTrue(form.toolbar.getMenu().performIdentifierAction(R.id.action_save, 0));
        waitFor("the engine does not defer the message to the new time", () -> deferred().equals(List.of("Lunch at one?@" + inAnHour)));

        // A long press on its row selects it; Delete withdraws it: gone from the list and the engine's history.
        waitFor("the list does not show the message", () -> fragment.adapter.getItemCount() == 1
                && fragment.adapter.items.get(0).timestamp.equals(inAnHour) && fragment.recyclerView.getChildCount() == 1);
        fragment.recyclerView.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        find(list.getWindow().getDecorView(), "Delete").performClick();
        waitFor("the message is not deleted", () -> Engine.get().entries(e -> e instanceof Engine.Msg).isEmpty()
                && fragment.adapter.getItemCount() == 0 && !texts(list).contains("Lunch at one?"));
    }

    /**
     * An operator that sets no day limit (no configuration yet, so the limit is 0) does not stop a
     * time an hour ahead. Runs before the test above (JUnit's name-hash order), while no app has
     * given the configuration.
     */
    @Test
    public void withoutADayLimitAFutureTimeIsAccepted() {
        assertTrue(ScheduleDialogs.validateScheduleTime(new ScheduleMessageEditFragment(),
                System.currentTimeMillis() + 3_600_000L, true));
    }

    /** The messages the engine holds deferred, as text@time */
    private static List<String> deferred() {
        return Engine.get().entries(e -> e instanceof Engine.Msg && e.deferred != null).stream()
                .map(e -> ((Engine.Msg) e).content + "@" + e.deferred).collect(Collectors.toList());
    }
}
