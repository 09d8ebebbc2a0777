package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.calls.postcall.PostCallActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.calls.ui.CallsJobsTest.settle;

/**
 * A call from the dialer that the peer declines brings the post-call notification; a tap on it opens
 * the post-call note to the peer, and the note typed there is sent. One test: the app's call
 * singletons keep the first engine's subscriptions (see CallsJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PostCallJobsTest {

    @Test
    public void declinedCallsNotificationOpensThePostCallNoteThatIsSent() throws Exception {
        // The operator offers the post-call note over chat; the engine knows the peer takes IP calls and chats.
        Engine engine = Engine.get();
        URI peer = new URI.Builder("tel:+15551234", null).build();
        Capabilities known = SetUpApp.capabilities(peer, CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS, "IPCALL", "RCSIM");
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.allowCalls(app);
        engine.config.put("/wcl/enrichedcalling/postcallcontroller/chathandler/enabled", "true");
        SetUpApp.report(known);
        engine.declining.add(peer);

        CallsMoreJobsTest.dial(app, "tel:+15551234");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Intent[] note = new Intent[1];
        SetUpApp.waitFor("no post-call notification", () -> {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                Intent tapped = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
                note[0] = tapped != null && tapped.getComponent() != null
                        && PostCallActivity.class.getName().equals(tapped.getComponent().getClassName()) ? tapped : note[0];
            }
            return note[0] != null;
        });

        // The user taps it, types the note and taps send.
        PostCallActivity screen = Robolectric.buildActivity(PostCallActivity.class, note[0]).setup().get();
        settle();
        ((EditText) screen.findViewById(R.id.post_call_message_editortext)).setText("Call me back");
        settle();
        Toolbar toolbar = screen.findViewById(R.id.post_call_toolbar);
        assertTrue("the note was not sent", toolbar.getMenu().performIdentifierAction(R.id.post_call_menu_set, 0));
        SetUpApp.waitFor("the engine has no post-call note", () -> {
            settle();
            return !engine.postCallNotes.isEmpty();
        });
        EnrichedCallingPostCall sent = engine.postCallNotes.get(0);
        assertEquals("+15551234", sent.getPeer().getUsername(false));
        assertEquals("Call me back", sent.getReason());
        assertTrue("the note screen stays open", screen.isFinishing());
    }
}
