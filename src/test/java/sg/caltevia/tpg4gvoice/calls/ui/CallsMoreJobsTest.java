/*
 * Drives a conference merge from start to end on Robolectric, with the engine's shadow standing in
 * for the network. Both peers' IP-call capabilities are reported. Each number is dialled through a
 * newly built dialer, and the test polls the engine until the second call is connected and the
 * first is on local hold. It then builds the latest call screen from the started-activity queue,
 * taps Merge in the ongoing-call actions bar, and waits for a connected conference with two
 * participants. Last, it reads the participant names from the conference screen, running settle
 * between steps so both loopers deliver callbacks.
 */
package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.calls.ui.dialer.CallsDialerActivity;
import sg.caltevia.tpg4gvoice.components.actionbar.CustomActionsBar;
import unnamed.OngoingCallActionsFragment;
import unnamed.VideoCallFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.calls.ui.CallsJobsTest.settle;

/**
 * More jobs of the calls: two calls made from the dialer are merged on the call screen into a
 * conference, which the engine holds with both peers, and the conference screen lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsMoreJobsTest {

    @Test
    public void twoCallsMergeIntoAConferenceThatListsItsParticipants() throws Exception {
        // The account may make IP calls; the engine knows both peers take them.
        Engine engine = Engine.get();
        URI first = new URI.Builder("tel:+15551234", null).build();
        URI second = new URI.Builder("tel:+15555678", null).build();
        // Each peer is told to the engine as taking IP calls over OPTIONS, the same way
        // CallsJobsTest prepares its peer.
        Capabilities[] known = {ipCall(first), ipCall(second)};
        Application app = CallsIncomingJobsTest.launchForCalls();
        // The reports go in before any dialling, so both peers' capabilities are already known
        // when the call button is tapped.
        for (Capabilities c : known) {
            SetUpApp.report(c);
        }

        dial(app, "tel:+15551234");
        // waitFor keeps polling, and each poll runs settle first, so the engine's state changes
        // reach the app before the call is looked up.
        SetUpApp.waitFor("the first call did not connect", () -> {
            settle();
            Call call = engine.calls.get(first);
            return call != null && call.getState() == Call.State.STATE_CONNECTED;
        });
        dial(app, "tel:+15555678");
        // Both conditions must hold in the same poll: the second call connected and the first
        // call's audio on local hold.
        SetUpApp.waitFor("the second call did not connect with the first on hold", () -> {
            settle();
            Call call = engine.calls.get(second);
            return call != null && call.getState() == Call.State.STATE_CONNECTED
                    && engine.calls.get(first).getAudioStatus() == Call.MediaStatus.MEDIASTATUS_LOCAL_HOLD;
        });

        // After two dials the queue may hold several call screens, and callScreen keeps the last
        // one, which belongs to the second call.
        CallsActivity screen = callScreen(app);
        VideoCallFragment video = (VideoCallFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(VideoCallFragment.class.getName());
        OngoingCallActionsFragment actions = (OngoingCallActionsFragment) video.getChildFragmentManager()
                .findFragmentById(R.id.call_top_actions_container);
        // The user taps Merge in the call screen's actions bar.
        CustomActionsBar bar = actions.requireView().findViewById(R.id.actions_bar);
        // The actions bar gives each action view the hashCode of its action string as its id, so
        // this string must match the bar's action name character for character.
        View merge = bar.findViewById("sg.caltevia.tpg4gvoice.ACTION_MERGE".hashCode());
        assertNotNull("the call screen offers no Merge", merge);
        // The content description is compared with the calls_merge string, so the test is sure it
        // found the Merge action and not another view that shares the id.
        assertEquals(screen.getString(R.string.calls_merge), merge.getContentDescription());
        merge.performClick();
        SetUpApp.waitFor("the engine holds no conference with both peers", () -> {
            settle();
            // Any connected conference with exactly two participants ends the wait, whatever key
            // it is stored under.
            for (ConferenceCallInfo c : engine.conferences.values()) {
                if (c.getState() == ConferenceCallInfo.ConferenceCallState.CC_STATE_CONNECTED && c.getParticipants().size() == 2) {
                    return true;
                }
            }
            return false;
        });
        // The conference's screen lists both peers as its participants.
        CallsActivity conference = callScreen(app);
        VideoCallFragment shown = (VideoCallFragment) conference.getSupportFragmentManager()
                .findFragmentByTag(VideoCallFragment.class.getName());
        View participants = shown.requireView().findViewById(R.id.conference_participants_container);
        List<String> names = SetUpApp.texts(participants);
        // Empty labels in the container are dropped, and the names are sorted so the order the
        // screen lists them in does not matter: "+15551234" sorts before "+15555678".
        names.removeAll(Collections.singleton(""));
        Collections.sort(names);
        assertEquals(Arrays.asList("+15551234", "+15555678"), names);
    }

    /** The engine knows the peer takes IP calls (an earlier OPTIONS exchange). */
    static Capabilities ipCall(URI peer) {
        return SetUpApp.capabilities(peer, CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS, "IPCALL");
    }

    /** The user dials the number and taps the dialer's call button. */
    static void dial(Application app, String number) {
        // The tel: URI carries the number to the dialer, and setClassName aims the intent at the
        // dialer without resolving it.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse(number)).setClassName(app, CallsDialerActivity.class.getName());
        CallsDialerActivity dialer = Robolectric.buildActivity(CallsDialerActivity.class, dial).setup().get();
        settle();
        // No digits are typed here: the call button places a call to the number the intent
        // prefilled.
        dialer.findViewById(R.id.main_action_button).performClick();
    }

    /** The last call screen the app started, built as the system would. */
    private static CallsActivity callScreen(Application app) {
        settle();
        Intent last = null;
        // The loop drains the whole started-activity queue and keeps the last call screen, so a
        // later call sees only screens started after this one.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            // Intents that have no component are skipped.
            if (next.getComponent() != null && CallsActivity.class.getName().equals(next.getComponent().getClassName())) {
                last = next;
            }
        }
        assertNotNull("the call screen was not opened", last);
        CallsActivity screen = Robolectric.buildActivity(CallsActivity.class, last).setup().get();
        settle();
        return screen;
    }
}
