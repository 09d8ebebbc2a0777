/*
 * Exercises the app's enriched call manager in two ways. The first test sends an incoming composer
 * through ShadowEnrichedCallingAPI and then an incoming voice call through ShadowCallAPI, builds
 * the ringing call screen, and checks the subject shown in its overlay. The second test fills the
 * manager's callDataByUri with two peers' composers that announce picture ids 801 and 802, feeds
 * it incoming file transfers with those ids, and checks that each peer's data holds the transfer
 * with its own id. Both tests first wait until SharedInstanceHolder2.instance holds an
 * EnrichedCallManager whose handled flag is set.
 */
package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.widget.TextView;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.shadows.Engine;
import com.dortatra.wcl.shadows.ShadowCallAPI;
import com.dortatra.wcl.shadows.ShadowEnrichedCallingAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import unnamed.CallComposerData;
import unnamed.CallScreenFragment;
import unnamed.EnrichedCallManager;
import unnamed.SharedInstanceHolder2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Enriched calling: the subject of the call composer that comes with an incoming call shows on the
 * ringing call's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EnrichedCallingJobsTest {

    @Test
    public void incomingCallShowsTheSubjectItsComposerBrought() throws Exception {
        Application app = CallsIncomingJobsTest.launchForCalls();

        // The app's enriched calling module (started with the app's modules) listens for composers.
        SetUpApp.waitFor("the enriched calling module did not start", () -> {
            CallsJobsTest.settle();
            // The instance stays null until the module starts, so it is checked for null before
            // the cast and the handled flag are read.
            return SharedInstanceHolder2.instance != null && ((EnrichedCallManager) SharedInstanceHolder2.instance).handled;
        });

        // The caller's composer comes in ahead of the call, then the call rings.
        URI from = new URI.Builder("tel:+15557777", null).build();
        // The composer is delivered and settled before the call rings, so the manager already
        // holds the subject when the call screen asks for it.
        ShadowEnrichedCallingAPI.incoming(from, "Running late, pick up!", true);
        CallsJobsTest.settle();
        ShadowCallAPI.incoming(from, CallDefinitions.CallType.CALLTYPE_VOICE);
        // The call screen is built from the intent that CallsIncomingJobsTest.ringingScreen
        // returns for the ringing call.
        CallsActivity calls = Robolectric.buildActivity(CallsActivity.class, CallsIncomingJobsTest.ringingScreen(app)).setup().get();
        CallsJobsTest.settle();
        // The fragment is looked up by a tag equal to its class name.
        assertNotNull("the ringing call shows no call screen",
                calls.getSupportFragmentManager().findFragmentByTag(CallScreenFragment.class.getName()));
        TextView subject = calls.findViewById(R.id.overlay_subject);
        assertTrue("the call screen shows no subject", subject.isShown());
        assertEquals("Running late, pick up!", subject.getText().toString());
    }

    @Test
    public void incomingPictureOfEachPeerFindsItsComposer() throws Exception {
        CallsIncomingJobsTest.launchForCalls();
        SetUpApp.waitFor("the enriched calling module did not start", () -> {
            CallsJobsTest.settle();
            return SharedInstanceHolder2.instance != null && ((EnrichedCallManager) SharedInstanceHolder2.instance).handled;
        });
        // The manager is used directly from here on: its map is filled and its listener called by
        // the test.
        EnrichedCallManager manager = (EnrichedCallManager) SharedInstanceHolder2.instance;

        // Two peers' composers announce a picture each; each picture then arrives, whichever peer the
        // manager meets first.
        URI alice = new URI.Builder("tel:+15557771", null).build();
        URI bob = new URI.Builder("tel:+15557772", null).build();
        // The typed null picks the CallComposerData constructor that takes a FileTransferInfo,
        // which would be ambiguous with a bare null.
        manager.callDataByUri.put(alice, new CallComposerData(composer(alice, 801), (FileTransferInfo) null));
        manager.callDataByUri.put(bob, new CallComposerData(composer(bob, 802), (FileTransferInfo) null));
        // The transfers arrive in the order 801 and then 802, matching the peers alice and bob as
        // they were put into the map.
        for (int id : new int[] {801, 802}) {
            FileTransferInfo picture = Engine.get().wrap(FileTransferInfo.class);
            // Engine.props sets the values the wrapped transfer reports: here its id, and that it
            // is incoming.
            Engine.props(picture).put("Id", id);
            Engine.props(picture).put("Incoming", true);
            // The listener is called directly on the test thread, with no looper between the call
            // and the asserts.
            manager.onFileTransferStateChanged(picture);
        }

        assertNotNull("Alice's composer got no picture", manager.getEnrichedCallData(alice).fileTransferInfo);
        assertNotNull("Bob's composer got no picture", manager.getEnrichedCallData(bob).fileTransferInfo);
        // Checking each peer's exact id fails the test if a transfer was attached to the wrong
        // peer, which non-null checks alone would miss.
        assertEquals(801, manager.getEnrichedCallData(alice).fileTransferInfo.getId());
        assertEquals(802, manager.getEnrichedCallData(bob).fileTransferInfo.getId());
    }

    /** A received composer of peer that announces the picture pictureId. */
    private static EnrichedCallingCallComposer composer(URI peer, int pictureId) {
        EnrichedCallingCallComposer composer = new EnrichedCallingCallComposer();
        composer.setPeer(peer);
        composer.setIncoming(true);
        // The pre-call file id is the value the test expects the manager to match against a
        // transfer's Id.
        composer.setPreCallFileId(pictureId);
        return composer;
    }
}
