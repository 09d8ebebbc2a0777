package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.widget.TextView;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.ShadowCallAPI;
import com.dortatra.wcl.shadows.ShadowEnrichedCallingAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import unnamed.CallScreenFragment;
import unnamed.EnrichedCallManager;
import unnamed.SharedInstanceHolder2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Enriched calling: the subject of the call composer that comes with an incoming call shows on the
 * ringing call's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EnrichedCallingJobsTest {

    @Test
    public void incomingCallShowsTheSubjectItsComposerBrought() throws Exception {
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        // The call screen's pulse animation never ends under Robolectric; power-save mode skips it.
        shadowOf(app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        CallsJobsTest.settle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened
        }

        // The app's enriched calling module (started with the app's modules) listens for composers.
        SetUpApp.waitFor("the enriched calling module did not start", () -> {
            CallsJobsTest.settle();
            return SharedInstanceHolder2.instance != null && ((EnrichedCallManager) SharedInstanceHolder2.instance).handled;
        });

        // The caller's composer comes in ahead of the call, then the call rings.
        URI from = new URI.Builder("tel:+15557777", null).build();
        ShadowEnrichedCallingAPI.incoming(from, "Running late, pick up!", true);
        CallsJobsTest.settle();
        ShadowCallAPI.incoming(from, CallDefinitions.CallType.CALLTYPE_VOICE);
        Intent[] screen = new Intent[1];
        SetUpApp.waitFor("the incoming call opened no call screen", () -> {
            CallsJobsTest.settle();
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (CallsActivity.class.getName().equals(i.getComponent().getClassName())) {
                    screen[0] = i;
                }
            }
            // On an unlocked phone the ringing call posts its heads-up notification, which opens the screen.
            for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                Intent i = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
                if (screen[0] == null && i != null && i.getComponent() != null
                        && CallsActivity.class.getName().equals(i.getComponent().getClassName())) {
                    screen[0] = i;
                }
            }
            return screen[0] != null;
        });
        CallsActivity calls = Robolectric.buildActivity(CallsActivity.class, screen[0]).setup().get();
        CallsJobsTest.settle();
        assertNotNull("the ringing call shows no call screen",
                calls.getSupportFragmentManager().findFragmentByTag(CallScreenFragment.class.getName()));
        TextView subject = calls.findViewById(R.id.overlay_subject);
        assertTrue("the call screen shows no subject", subject.isShown());
        assertEquals("Running late, pick up!", subject.getText().toString());
    }
}
