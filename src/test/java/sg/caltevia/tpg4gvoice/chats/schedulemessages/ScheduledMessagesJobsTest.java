package sg.caltevia.tpg4gvoice.chats.schedulemessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.SetUpApp.texts;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.chats.schedulemessages.ui.EditScheduledMessageActivity;
import sg.caltevia.tpg4gvoice.chats.schedulemessages.ui.ScheduledMessagesListActivity;

import unnamed.ChatListTarget;
import unnamed.ScheduleMessageEditFragment;
import unnamed.ScheduledMessagesFragment;

/**
 * The scheduled messages jobs, from the start: the list of the messages the engine holds as
 * deferred, a row each, and the edit of one from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledMessagesJobsTest {

    /**
     * Both jobs in one test: a second app started in this JVM is not heard by the app's singletons
     * (they keep the first engine's subscriptions), so a second test would not see its message.
     */
    @Test
    public void listShowsTheDeferredMessageAndAnEditFromItDefersTheNewText() throws Exception {
        // The operator allows revoking messages (an edit withdraws the old message: RevokeManager.getRevokeType).
        Engine.get().config.put("/application/im/chatrevoketimer", "30");
        SetUpApp.launch();
        // Two messages deferred the way the composer defers them (ScheduleMessagesManagerImpl.scheduleMessage).
        URI peer = new URI.Builder("tel:+15550001", null).build();
        Date at = new Date(System.currentTimeMillis() + 3_600_000L);
        Date later = new Date(at.getTime() + 3_600_000L);
        COMLibApp.comLibInstance().apis().conversation().deferMessage(ChatListTarget.CALLBACK_1, peer, "See you at nine", at);
        COMLibApp.comLibInstance().apis().conversation().deferMessage(ChatListTarget.CALLBACK_1, peer, "Bring the map", later);
        shadowOf(Looper.getMainLooper()).idle();

        // The screen the scheduled messages setting opens (ScheduledMessagesBehavior's intent).
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ScheduledMessagesListActivity.class);
        ScheduledMessagesListActivity list = Robolectric.buildActivity(ScheduledMessagesListActivity.class, open).setup().get();
        ScheduledMessagesFragment fragment = (ScheduledMessagesFragment) list.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        SetUpApp.waitFor("the list does not show the deferred messages as two rows", () -> texts(list)
                .containsAll(List.of("See you at nine", "Bring the map")) && fragment.recyclerView.getChildCount() == 2);

        // Edit: a click on the row opens the editor; Save withdraws the old message and defers the new text.
        fragment.recyclerView.getChildAt(0).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(EditScheduledMessageActivity.class.getName(), edit.getComponent().getClassName());
        EditScheduledMessageActivity editor = Robolectric.buildActivity(EditScheduledMessageActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) editor.findViewById(R.id.schedule_message_edit_fragment_text)).setText("See you at ten");
        ScheduleMessageEditFragment form = (ScheduleMessageEditFragment) editor.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        assertTrue(form.toolbar.getMenu().performIdentifierAction(R.id.action_save, 0));

        // The engine defers the new text, at the same time, and the other message; the old one is gone.
        SetUpApp.waitFor("the engine defers the edited text instead", () -> Engine.get().entries(e -> e instanceof Engine.Msg)
                .stream().map(e -> ((Engine.Msg) e).content + "@" + e.deferred).collect(Collectors.toSet())
                .equals(Set.of("See you at ten@" + at, "Bring the map@" + later)));
        SetUpApp.waitFor("the list shows the edited message", () -> texts(list).contains("See you at ten")
                && !texts(list).contains("See you at nine"));
    }
}
