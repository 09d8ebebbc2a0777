package sg.caltevia.tpg4gvoice.chats.schedulemessages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.SetUpApp.texts;

import android.content.Intent;
import android.os.Looper;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.chats.schedulemessages.ui.ScheduledMessagesListActivity;

import unnamed.ChatListTarget;
import unnamed.ScheduledMessagesFragment;

/**
 * The scheduled messages jobs, from the start: the list of the messages the engine holds as
 * deferred.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledMessagesJobsTest {

    @Test
    public void listShowsTheDeferredMessages() throws Exception {
        SetUpApp.launch();
        // A message deferred the way the composer defers it (ScheduleMessagesManagerImpl.scheduleMessage).
        URI peer = new URI.Builder("tel:+15550001", null).build();
        COMLibApp.comLibInstance().apis().conversation()
                .deferMessage(ChatListTarget.CALLBACK_1, peer, "See you at nine", new Date(System.currentTimeMillis() + 3_600_000L));
        shadowOf(Looper.getMainLooper()).idle();

        // The screen the scheduled messages setting opens (ScheduledMessagesBehavior's intent).
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ScheduledMessagesListActivity.class);
        ScheduledMessagesListActivity list = Robolectric.buildActivity(ScheduledMessagesListActivity.class, open).setup().get();
        SetUpApp.waitFor("the list shows the deferred message", () -> texts(list).contains("See you at nine"));
        ScheduledMessagesFragment fragment = (ScheduledMessagesFragment) list.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        assertEquals(1, fragment.adapter.getItemCount());
    }
}
