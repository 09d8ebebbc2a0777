package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.PowerManager;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;
import com.dortatra.wcl.shadows.ShadowCallAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.notifications.NotificationBroadcastReceiver;
import unnamed.CallScreenFragment;
import unnamed.VideoCallFragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.calls.ui.CallsJobsTest.settle;

/**
 * Incoming calls: one declined from its notification lands in the call history; the next opens the call
 * screen, is answered there and held from the ongoing-call controls. One test in a class of its own: the
 * app's call handler keeps the engine subscriptions it made in the JVM's first test (see CallsJobsTest), so
 * a second test's engine would hear of no call.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsIncomingJobsTest {

    @Test
    public void incomingCallsAreDeclinedFromTheNotificationOrAnsweredAndHeldOnTheCallScreen() throws Exception {
        Application app = launchForCalls();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Engine engine = Engine.get();

        // Job 2: a call rings and the user declines it from its notification's reject action. A phone
        // delivers that explicit broadcast to the receiver; Robolectric drops it (its MIME type against
        // the manifest's empty filter), so the intent is handed to the receiver as the phone would.
        URI declined = new URI.Builder("tel:+15557770", null).build();
        ShadowCallAPI.incoming(declined, CallDefinitions.CallType.CALLTYPE_VOICE);
        Intent[] reject = new Intent[1];
        SetUpApp.waitFor("the ringing call's notification has no reject action", () -> {
            settle();
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                for (Notification.Action a : n.actions == null ? new Notification.Action[0] : n.actions) {
                    Intent i = a.actionIntent == null ? null : shadowOf(a.actionIntent).getSavedIntent();
                    if (i != null && "notification_voip_reject_call".equals(i.getAction())) {
                        reject[0] = i;
                    }
                }
            }
            return reject[0] != null;
        });
        new NotificationBroadcastReceiver().onReceive(app, reject[0]);
        SetUpApp.waitFor("the declined call is not in the call history", () -> {
            settle();
            synchronized (engine) {
                return engine.history.stream().anyMatch(e -> e.data instanceof Call && declined.equals(((Call) e.data).getPeer())
                        && ((Call) e.data).getStateDisconnectedReason() == Call.DisconnectedStateReason.REASON_DECLINED);
            }
        });
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the declined call's screen
        }

        // Job 1: the next call rings; it opens the call screen, or (heads-up) posts the call notification
        // that opens it; the user answers on the screen.
        URI from = new URI.Builder("tel:+15557777", null).build();
        ShadowCallAPI.incoming(from, CallDefinitions.CallType.CALLTYPE_VOICE);
        CallsActivity calls = Robolectric.buildActivity(CallsActivity.class, ringingScreen(app)).setup().get();
        settle();
        assertFalse("the call screen closed", calls.isFinishing());
        // The ringing 1:1 call shows the call screen with its answer controls.
        assertNotNull("the ringing call shows no call screen",
                calls.getSupportFragmentManager().findFragmentByTag(CallScreenFragment.class.getName()));
        calls.findViewById(R.id.calls_ingoing_control_on_activity_created_3).performClick();
        SetUpApp.waitFor("the engine did not connect the answered call", () -> {
            settle();
            Call call = engine.calls.get(from);
            return call != null && call.getState() == Call.State.STATE_CONNECTED;
        });
        // The connected call opens the ongoing-call screen (the video call fragment with the call controls).
        Intent[] ongoing = new Intent[1];
        SetUpApp.waitFor("the answered call opened no ongoing-call screen", () -> {
            settle();
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (CallsActivity.class.getName().equals(i.getComponent().getClassName())) {
                    ongoing[0] = i;
                }
            }
            return ongoing[0] != null;
        });
        CallsActivity inCall = Robolectric.buildActivity(CallsActivity.class, ongoing[0]).setup().get();
        settle();
        assertNotNull("the answered call shows no ongoing-call screen",
                inCall.getSupportFragmentManager().findFragmentByTag(VideoCallFragment.class.getName()));

        // Job 3: the user holds the call from the ongoing-call controls; the engine holds its audio.
        inCall.findViewById(R.id.id_hold).performClick();
        SetUpApp.waitFor("the engine did not hold the call", () -> {
            settle();
            synchronized (engine) {
                return engine.calls.get(from).getAudioStatus() == Call.MediaStatus.MEDIASTATUS_LOCAL_HOLD;
            }
        });
    }

    /** The set-up app, calls allowed (SetUpApp.allowCalls), in power saving, what its start opened taken. */
    static Application launchForCalls() throws Exception {
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.allowCalls(app);
        // Power saving: the call screen's pulse animation runs forever, and Robolectric's idle would play it out.
        shadowOf(app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        settle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened
        }
        return app;
    }

    /** The call screen a ringing call opens, or (heads-up, on an unlocked phone) its call notification opens. */
    static Intent ringingScreen(Application app) throws InterruptedException {
        Intent[] screen = new Intent[1];
        SetUpApp.waitFor("the incoming call opened no call screen", () -> {
            settle();
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (CallsActivity.class.getName().equals(i.getComponent().getClassName())) {
                    screen[0] = i;
                }
            }
            for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                Intent i = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
                if (screen[0] == null && i != null && i.getComponent() != null
                        && CallsActivity.class.getName().equals(i.getComponent().getClassName())) {
                    screen[0] = i;
                }
            }
            return screen[0] != null;
        });
        return screen[0];
    }
}
