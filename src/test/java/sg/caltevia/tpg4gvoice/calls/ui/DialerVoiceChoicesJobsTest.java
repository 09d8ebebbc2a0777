/*
 * Checks that a long press on the dialer's call button shows a dialog of voice call choices for a
 * prefilled number, and that choosing the enriched IP call opens EnrichedCallActivity instead of
 * placing a call. Before the dialer is built, calls are allowed, the call composer config key is
 * turned on, and the peer's IPCALL and ENRICHEDCALLINGCALLCOMPOSER capabilities are reported. The
 * shown helper finds the visible dialog among the dialer's fragments and their child fragments,
 * and the test polls it until the enriched choice is listed.
 */
package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.calmetra.wmc.dialogs.ui.WMCDialogFragment;
import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallActivity;
import sg.caltevia.tpg4gvoice.calls.ui.dialer.CallsDialerActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.calls.ui.CallsJobsTest.settle;

/**
 * A long press on the dialer's call button offers the voice call choices for the dialed number;
 * the one chosen is used: the enriched call opens the call composer, where a tap would have placed
 * the plain IP call.
 */
@RunWith(RobolectricTestRunner.class)
public class DialerVoiceChoicesJobsTest {

    @Test
    public void longPressOnTheCallButtonOffersTheVoiceCallChoicesAndUsesTheChosenOne() throws Exception {
        // The operator offers the call composer; the engine knows the peer takes IP calls with a composer.
        Engine engine = Engine.get();
        URI peer = new URI.Builder("tel:+15551234", null).build();
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.allowCalls(app);
        // The config key is set before the dialer is built, so the dialer already sees it when it
        // builds its choices.
        engine.config.put("/wcl/enrichedcalling/callcomposercontroller/chathandler/enabled", "true");
        SetUpApp.report(SetUpApp.capabilities(peer, CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS,
                "IPCALL", "ENRICHEDCALLINGCALLCOMPOSER"));

        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15551234")).setClassName(app, CallsDialerActivity.class.getName());
        CallsDialerActivity dialer = Robolectric.buildActivity(CallsDialerActivity.class, dial).setup().get();
        settle();
        assertTrue(dialer.findViewById(R.id.main_action_button).performLongClick());
        // A one-element array lets the polling lambda hand the dialog view back to the test.
        View[] choices = new View[1];
        SetUpApp.waitFor("the call button offers no voice call choices", () -> {
            settle();
            choices[0] = shown(dialer);
            // The poll ends only once a dialog is showing and it lists the enriched call choice.
            return choices[0] != null && SetUpApp.find(choices[0], app.getString(R.string.voice_call_enriched_ip_call)) != null;
        });
        List<String> offered = SetUpApp.texts(choices[0]);
        // The plain IP call must be offered too; on failure, the message lists every text the
        // dialog showed.
        assertTrue(offered.toString(), offered.contains(app.getString(R.string.voice_call_ip_call)));

        // The user picks the enriched call.
        View enriched = SetUpApp.find(choices[0], app.getString(R.string.voice_call_enriched_ip_call));
        // find returns the label view, so the loop climbs up through the parents until it reaches
        // the clickable row that holds the label.
        while (!enriched.hasOnClickListeners()) {
            enriched = (View) enriched.getParent();
        }
        enriched.performClick();
        // The result builds up across polls, because each poll drains the started-activity queue
        // and would lose an intent it had already seen.
        boolean[] composer = new boolean[1];
        SetUpApp.waitFor("the chosen enriched call did not open the call composer", () -> {
            settle();
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                composer[0] |= EnrichedCallActivity.class.getName().equals(next.getComponent().getClassName());
            }
            return composer[0];
        });
        // No call in the engine shows that choosing the enriched call did not also place the plain
        // call.
        assertTrue("the call was placed without the composer", engine.calls.isEmpty());
    }

    /** The decor view of the dialog the dialer shows */
    private static View shown(CallsDialerActivity dialer) {
        // Both the top-level fragments and their child fragments are searched, since the dialog
        // may be attached at either level.
        for (Fragment f : dialer.getSupportFragmentManager().getFragments()) {
            List<Fragment> all = new ArrayList<>(f.getChildFragmentManager().getFragments());
            // The parent fragment is added to the list so that a dialog at the top level is
            // checked as well.
            all.add(f);
            for (Fragment d : all) {
                // Only a WMCDialogFragment whose dialog is showing counts, and the first match
                // wins.
                if (d instanceof WMCDialogFragment && ((DialogFragment) d).getDialog() != null && ((DialogFragment) d).getDialog().isShowing()) {
                    return ((DialogFragment) d).getDialog().getWindow().getDecorView();
                }
            }
        }
        // Null means no dialog is showing yet, and the caller's poll tries again.
        return null;
    }
}
