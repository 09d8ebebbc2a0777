package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.content.Intent;

import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.overlays.engine.CallHeadService;
import sg.caltevia.tpg4gvoice.overlays.engine.OverlayService;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.calls.ui.CallsJobsTest.settle;

/**
 * The call head: the user leaves the call screen of a voice call from the dialer, and the call head
 * shows over what comes up; back on the call screen, it is hidden. One test: the app's call
 * singletons keep the first engine's subscriptions (see CallsJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CallHeadJobsTest {

    @Test
    public void leavingTheCallScreenShowsTheCallHeadAndReturningHidesIt() throws Exception {
        Engine engine = Engine.get();
        URI peer = new URI.Builder("tel:+15551234", null).build();
        Capabilities known = CallsMoreJobsTest.ipCall(peer);
        Application app = CallsIncomingJobsTest.launchForCalls();
        SetUpApp.report(known);
        CallsMoreJobsTest.dial(app, "tel:+15551234");
        SetUpApp.waitFor("the engine has no call to the number", () -> engine.calls.containsKey(peer));
        ActivityController<CallsActivity> calls = CallsJobsTest.callScreen(app);
        ServiceController<CallHeadService> head = Robolectric.buildService(CallHeadService.class).create();

        // The user leaves the call screen (home): it loses the focus and pauses.
        calls.windowFocusChanged(false).pause();
        settle();
        deliver(app, head);
        assertTrue("the call head is not shown", OverlayService.visibleOverlays.get(2));

        // Back on the call screen, the head is hidden.
        calls.resume().windowFocusChanged(true);
        settle();
        deliver(app, head);
        assertFalse("the call head is still shown", OverlayService.visibleOverlays.get(2));
    }

    /** Hands the intents the app started the call head's service with to the service, in order. */
    private static void deliver(Application app, ServiceController<CallHeadService> head) {
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (CallHeadService.class.getName().equals(i.getComponent().getClassName())) {
                head.withIntent(i).startCommand(0, 1);
            }
        }
    }
}
