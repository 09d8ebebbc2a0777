package sg.caltevia.tpg4gvoice.filetransfer;

import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.filetransfer.MediaJobsTest.launch;
import static sg.caltevia.tpg4gvoice.filetransfer.MediaJobsTest.settleOnce;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dortatra.wcl.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.location.ui.LocationActivity;

import unnamed.RequestOwner;
import unnamed.SharedHelperHolder;

/**
 * The location share job, from the start (a class of its own: after LocationJobsTest's chats in the same run the sent
 * place did not show): the place picked in the location picker is sent and shows in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationShareJobsTest {

    @Test
    public void placePickedInThePickerIsSentAndShowsInTheChat() throws Exception {
        Application app = launch();
        URI erin = new URI.Builder("tel:+15550005", null).build();
        Intent chatIntent = SharedHelperHolder.getHelper().createChatIntent(app, erin)
                .setAction(RequestOwner.ACTION_GEO_LOCATION_PUSH);
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, chatIntent).setup().get();
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        SetUpApp.waitFor("the chat does not open the location picker", () -> {
            settleOnce();
            for (ShadowActivity.IntentForResult started; picker[0] == null
                    && (started = shadowOf(chat).getNextStartedActivityForResult()) != null; ) {
                boolean isPicker = LocationActivity.class.getName().equals(started.intent.getComponent().getClassName());
                picker[0] = isPicker ? started : null; // skips the screens started before (the main tabs)
            }
            return picker[0] != null;
        });
        // The picker (its map needs Google's servers) answers as its share button does for a picked place.
        String extra = "sg.caltevia.tpg4gvoice.intent.extra.";
        Intent picked = new Intent("sg.caltevia.tpg4gvoice.intent.action.ACTION_SEND_LOCATION")
                .putExtra(extra + "EXTRA_LOCATION_TYPE", 2).putExtra(extra + "LOCATION_LATITUDE", 1.2834)
                .putExtra(extra + "LOCATION_LONGITUDE", 103.8607).putExtra(extra + "LOCATION_PRECISION", 0f)
                .putExtra(extra + "LOCATION_NAME", "Marina Bay Sands")
                .putExtra(extra + "EXTRA_LOCATION_ADDRESS", "10 Bayfront Avenue");
        shadowOf(chat).receiveResult(picker[0].intent, Activity.RESULT_OK, picked);
        // The place goes out to Erin and shows in the chat.
        SetUpApp.waitFor("the chat does not show the sent place", () -> {
            settleOnce();
            return SetUpApp.texts(chat).contains("Marina Bay Sands");
        });
    }
}
