package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallActivity;
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.calls.ui.CallsJobsTest.settle;

/**
 * An enriched voice call from the dialer opens the outgoing call composer first; the subject typed
 * there goes with the call the composer places. One test: the app's call singletons keep the first
 * engine's subscriptions (see CallsJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CallComposerJobsTest {

    @Test
    public void enrichedVoiceCallOpensTheComposerWhoseSubjectGoesWithTheCall() throws Exception {
        // The operator offers the call composer and makes the enriched IP call the default voice call;
        // the engine knows the peer takes IP calls with a composer.
        Engine engine = Engine.get();
        URI peer = new URI.Builder("tel:+15551234", null).build();
        Capabilities known = SetUpApp.capabilities(peer, CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS,
                "IPCALL", "ENRICHEDCALLINGCALLCOMPOSER");
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.allowCalls(app);
        engine.config.put("/wcl/enrichedcalling/callcomposercontroller/chathandler/enabled", "true");
        engine.config.put("/application/serviceproviderext/defaultvoicecall", "ENIPCALL");
        SetUpApp.report(known);

        CallsMoreJobsTest.dial(app, "tel:+15551234");
        settle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        while (opened != null && !EnrichedCallActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the call composer was not opened", opened);
        assertTrue("the call was placed before the composer", engine.calls.isEmpty());

        // The user types a subject and taps the composer's call button.
        EnrichedCallActivity screen = Robolectric.buildActivity(EnrichedCallActivity.class, opened).setup().get();
        settle();
        EnrichedCallFragment composer = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            composer = fragment instanceof EnrichedCallFragment ? (EnrichedCallFragment) fragment : composer;
        }
        composer.binding.includedContent.editText.setText("Running late");
        composer.binding.badgeView.performClick();
        SetUpApp.waitFor("the engine has no call to the peer", () -> {
            settle();
            return !engine.calls.isEmpty();
        });
        Call call = engine.calls.values().iterator().next();
        assertEquals("+15551234", call.getPeer().getUsername(false));
        assertEquals("Running late", call.getSubject());
    }
}
