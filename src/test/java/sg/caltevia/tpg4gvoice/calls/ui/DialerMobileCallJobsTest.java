package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.calls.ui.dialer.CallsDialerActivity;
import sg.caltevia.tpg4gvoice.components.circular.CircularRevealRelativeLayout;
import unnamed.CallsDialerFragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.calls.ui.CallsJobsTest.settle;

/**
 * The mobile-network call chosen among the dialer's voice call choices goes out through the phone's own call screen;
 * the dialer's reveal layout draws when built in code; a chat started from the dialer is reported to the analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class DialerMobileCallJobsTest {

    @Test
    public void mobileNetworkCallChosenOnTheDialerAsksThePhoneToCallTheNumber() throws Exception {
        // A phone: telephony, and the system's activity that places calls (ACTION_CALL on tel:).
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        ComponentName phone = new ComponentName("com.android.server.telecom", "com.android.server.telecom.CallActivity");
        IntentFilter calls = new IntentFilter(Intent.ACTION_CALL);
        calls.addCategory(Intent.CATEGORY_DEFAULT);
        calls.addDataScheme("tel");
        pm.addActivityIfNotPresent(phone);
        pm.addIntentFilterForActivity(phone, calls);
        SetUpApp.launch();

        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15551234")).setClassName(app, CallsDialerActivity.class.getName());
        CallsDialerActivity dialer = Robolectric.buildActivity(CallsDialerActivity.class, dial).setup().get();
        settle();
        assertTrue(dialer.findViewById(R.id.main_action_button).performLongClick());
        SetUpApp.chooseInDialog(dialer, app.getString(R.string.voice_call_cs_call));

        boolean[] placed = new boolean[1];
        SetUpApp.waitFor("the phone was not asked to call the number", () -> {
            settle();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                placed[0] |= Intent.ACTION_CALL.equals(next.getAction())
                        && "+15551234".equals(next.getData().getSchemeSpecificPart().replaceAll("[^+0-9]", ""));
            }
            return placed[0];
        });
    }

    @Test
    public void chatStartedFromTheDialerIsReportedToTheAnalytics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.launch();
        // the operator's configuration names a report server: the app's analytics (made anew, as in a new process) take reports
        Engine.get().config.put("/application/serviceproviderext/wcas-profile/report/url", "https://report.example.com");
        AnalyticsManager.sInstance = null;
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15551234")).setClassName(app, CallsDialerActivity.class.getName());
        CallsDialerActivity dialer = Robolectric.buildActivity(CallsDialerActivity.class, dial).setup().get();
        settle();
        // the user picks the chat action for the number dialled (the dialer's more actions)
        CallsDialerFragment fragment = (CallsDialerFragment) dialer.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CallsDialerFragment).findFirst().get();
        fragment.startChatAction(new URI.Builder("tel:+15551234", null).build());
        SetUpApp.waitFor("the chat started was not reported", () -> {
            settle();
            return ShadowLog.getLogsForTag("UiAndroid.AnalyticsManagerImpl").stream()
                    .anyMatch(log -> log.msg.contains("ReportGenericData{ux-message-started, {source=dialer"));
        });
    }

    /** The dialer's reveal layout, built in code without attributes, draws its content (no circle until a reveal runs). */
    @Test
    public void theRevealLayoutBuiltInCodeDraws() {
        CircularRevealRelativeLayout layout = new CircularRevealRelativeLayout(RuntimeEnvironment.getApplication());
        layout.addView(new View(layout.getContext()), 40, 40);
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);
        layout.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }
}
