package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.content.Intent;
import android.app.RemoteAction;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.Feature;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallActivity;
import unnamed.CallUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.calls.ui.CallsJobsTest.callScreen;
import static sg.caltevia.tpg4gvoice.calls.ui.CallsJobsTest.endedCall;
import static sg.caltevia.tpg4gvoice.calls.ui.CallsJobsTest.settle;

/**
 * The call details of the calls tab: a call log row's details button opens the details screen, which lists
 * the calls with that peer (a call that came with a call composer shows its subject, and a tap on it opens the
 * call composer filled with it), and a tap on one of them calls the peer back. On that call, the video call screen
 * goes picture-in-picture when the user leaves it, and the window's microphone action mutes the call. One
 * test: the app's call singletons keep the first engine's subscriptions (see CallsJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CallsDetailsJobsTest {

    @Test
    public void callLogDetailsListThePeersCallsAndCallBackThenTheVideoCallGoesPictureInPictureWithItsMicAction() throws Exception {
        Engine engine = Engine.get();
        URI peer = new URI.Builder("tel:+15551234", null).build();
        Capabilities known = CallsMoreJobsTest.ipCall(peer);
        known.m_features.put(new Feature("VIDEO"), true);
        known.m_features.put(new Feature("ENRICHEDCALLINGCALLCOMPOSER"), true);
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.allowCalls(app);
        SetUpApp.report(known);
        endedCall(engine, new URI.Builder("tel:+15550099", null).build(), System.currentTimeMillis() - 7_200_000);
        // The earlier call with the peer came with the user's call composer (the engine keeps it with the call).
        Engine.Entry composer = new Engine.Entry();
        composer.id = new HistoryID(65536, engine.nextId());
        EnrichedCallingCallComposerFT sent = new EnrichedCallingCallComposerFT();
        sent.setSubject("About dinner");
        sent.setLocation(new GeoURI());
        composer.data = sent;
        endedCall(engine, peer, System.currentTimeMillis() - 3_600_000).enriched.add(composer);
        endedCall(engine, peer, System.currentTimeMillis() - 60_000);

        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        settle();
        tabs.selectTab("Calls");
        SetUpApp.waitFor("the call log does not show the peer's row", () -> {
            settle();
            CallsLogFragment log = (CallsLogFragment) tabs.getTabFragment("Calls");
            return log != null && log.recyclerView != null && log.recyclerView.findViewHolderForAdapterPosition(0) != null;
        });
        CallsLogFragment log = (CallsLogFragment) tabs.getTabFragment("Calls");
        assertEquals(peer, log.adapter.getEntry(0).uri);
        log.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.call_log_entry_button).performClick();

        Intent details = shadowOf(app).getNextStartedActivity();
        assertNotNull("the details screen was not opened", details);
        assertEquals(CallDetailsActivity.class.getName(), details.getComponent().getClassName());
        CallDetailsActivity detailsScreen = Robolectric.buildActivity(CallDetailsActivity.class, details).setup().get();
        RecyclerView calls = detailsScreen.findViewById(R.id.call_details_list);
        SetUpApp.waitFor("the details do not list the two calls with the peer", () -> {
            settle();
            return calls.getAdapter() != null && calls.getAdapter().getItemCount() == 2
                    && calls.findViewHolderForAdapterPosition(0) != null;
        });

        // The earlier call's row shows its composer's subject; a tap opens the call composer filled with it.
        int at = calls.getAdapter().getItemViewType(0) == 1 ? 0 : 1;
        View enriched = row(calls, at);
        assertEquals("About dinner", ((TextView) enriched.findViewById(R.id.calllog_item_title)).getText().toString());
        enriched.performClick();
        Intent composerScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(EnrichedCallActivity.class.getName(), composerScreen.getComponent().getClassName());
        assertEquals("About dinner", composerScreen.getStringExtra("extra_subject"));
        EnrichedCallActivity composerShown = Robolectric.buildActivity(EnrichedCallActivity.class, composerScreen).setup().get();
        settle();
        assertTrue(SetUpApp.texts(composerShown).contains("About dinner"));

        // A tap on a call of the list calls the peer back.
        row(calls, 1 - at).performClick();
        SetUpApp.waitFor("the engine has no call back to the peer", () -> {
            settle();
            return engine.calls.containsKey(peer);
        });
        assertEquals(Call.Tech.TECH_VOIP, engine.calls.get(peer).getTech());

        // Job 3, on that call: the call screen the app opens switches to video (the phone has a camera), the user
        // leaves it (home) and it goes picture-in-picture; the window's microphone action mutes the call.
        ActivityController<CallsActivity> callScreen = callScreen(app);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        callScreen.get().findViewById(R.id.id_video_button).performClick();
        SetUpApp.waitFor("the engine did not upgrade the call to video", () -> {
            settle();
            return engine.calls.get(peer).getVideoStatus() == Call.MediaStatus.MEDIASTATUS_ACTIVE;
        });
        settle();
        callScreen.userLeaving();
        assertTrue("the video call did not go picture-in-picture", callScreen.get().isInPictureInPictureMode());
        // The system shows the actions the screen gave the window (buildPipActions); the user taps the microphone.
        List<RemoteAction> actions = callScreen.get().buildPipActions(CallUtils.getCurrentCall());
        assertEquals(1, actions.size());
        assertFalse("the call was muted before", Integer.valueOf(0).equals(engine.micVolumes.get(peer)));
        actions.get(0).getActionIntent().send();
        SetUpApp.waitFor("the picture-in-picture microphone action did not mute the call", () -> {
            settle();
            return Integer.valueOf(0).equals(engine.micVolumes.get(peer));
        });
    }

    /** The list's row at the position, scrolled to */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        SetUpApp.waitFor("the list does not show row " + position, () -> {
            settle();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
