package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.ShadowCallAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.SetUpApp;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * An incoming call opens the call screen. A class of its own: the app's call handler keeps
 * the engine subscriptions it made in the JVM's first test (see CallsJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CallsIncomingJobsTest {

    @Test
    public void incomingCallOpensTheCallScreen() throws Exception {
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        // A phone always has a battery state.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened
        }

        ShadowCallAPI.incoming(new URI.Builder("tel:+15557777", null).build(), CallDefinitions.CallType.CALLTYPE_VOICE);
        // The ringing call opens the call screen, or (heads-up) posts the call notification that opens it.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Intent[] screen = new Intent[1];
        SetUpApp.waitFor("the incoming call opened no call screen", () -> {
            settle();
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (CallsActivity.class.getName().equals(i.getComponent().getClassName())) {
                    screen[0] = i;
                }
            }
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                Intent i = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
                if (screen[0] == null && i != null && i.getComponent() != null
                        && CallsActivity.class.getName().equals(i.getComponent().getClassName())) {
                    screen[0] = i;
                }
            }
            return screen[0] != null;
        });
        CallsActivity calls = Robolectric.buildActivity(CallsActivity.class, screen[0]).setup().get();
        settle();
        assertFalse("the call screen closed", calls.isFinishing());
        assertFalse("the call screen shows no call", calls.getSupportFragmentManager().getFragments().isEmpty());
    }

    private static void settle() {
        for (int i = 0; i < 10; i++) {
            if (COMLibApp.getLooper() != null) {
                shadowOf(COMLibApp.getLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
