/*
 * Launches the app for calls, has a voice call ring, and creates its screen from the ringing
 * intent with the permission-request extra, without starting it. While the screen is only created,
 * the test finds the reject action in the call's notification, hands that intent straight to the
 * receiver, and waits until no call is current. Starting and resuming the screen afterwards must
 * make it finish.
 */
package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.ShadowCallAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.notifications.NotificationBroadcastReceiver;
import unnamed.CallUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.calls.ui.CallsJobsTest.settle;

/**
 * A ringing call's screen, opened to ask for the call permissions, is being created when the user declines
 * the call from its notification: the screen closes. A class of its own: the app's call singletons keep the
 * first engine's subscriptions (see CallsIncomingJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CallsIncomingEndedJobsTest {

    @Test
    public void callDeclinedWhileItsScreenOpensClosesTheScreen() throws Exception {
        Application app = CallsIncomingJobsTest.launchForCalls();
        URI from = new URI.Builder("tel:+15557779", null).build();
        ShadowCallAPI.incoming(from, CallDefinitions.CallType.CALLTYPE_VOICE);
        // The extra marks the screen as opened to ask for the call permissions, which is the case
        // under test.
        Intent screen = CallsIncomingJobsTest.ringingScreen(app).putExtra("sg.caltevia.tpg4gvoice.intent.extra.CALL_REQUEST_PERMISSIONS", true);
        // Only create() runs here, so the decline lands while the screen is mid-creation; start
        // and resume follow it.
        ActivityController<CallsActivity> opening = Robolectric.buildActivity(CallsActivity.class, screen).create();

        Intent[] reject = new Intent[1];
        SetUpApp.waitFor("the ringing call's notification has no reject action", () -> {
            settle();
            for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                // A notification with no actions yields an empty array, so the loop skips it.
                for (Notification.Action a : n.actions == null ? new Notification.Action[0] : n.actions) {
                    // The saved intent is the one the PendingIntent wraps, and its action is what
                    // names the reject.
                    Intent i = a.actionIntent == null ? null : shadowOf(a.actionIntent).getSavedIntent();
                    if (i != null && "notification_voip_reject_call".equals(i.getAction())) {
                        reject[0] = i;
                    }
                }
            }
            return reject[0] != null;
        });
        // The broadcast is handed over by hand for the same reason as in CallsIncomingJobsTest,
        // where Robolectric drops it.
        new NotificationBroadcastReceiver().onReceive(app, reject[0]);
        SetUpApp.waitFor("the declined call is still the current call", () -> {
            settle();
            return CallUtils.getCurrentCall() == null;
        });

        opening.start().resume();
        settle();
        // isFinishing is true once the resumed screen has called finish() for the ended call.
        assertTrue("the ended call's screen stays open", opening.get().isFinishing());
    }
}
