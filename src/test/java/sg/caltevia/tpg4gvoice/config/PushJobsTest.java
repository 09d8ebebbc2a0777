package sg.caltevia.tpg4gvoice.config;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import sg.caltevia.tpg4gvoice.SetUpApp;

import stubs.push.PushAckServer;

import unnamed.PushNotificationConfigCache;

import static org.junit.Assert.assertEquals;

/**
 * The jobs of the push receiver: a push that FCM delivers while no push sync runs is acked to the operator's push
 * server as not processed.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Test
    public void aPushWhileNoSyncRunsIsAckedAsUnprocessed() throws Exception {
        PushAckServer server = PushAckServer.start();
        SetUpApp.launch();
        SetUpApp.waitFor("the ack url was not read", () -> !PushNotificationConfigCache.INSTANCE.getAckUrl().isEmpty());

        // FCM hands the push's data to the registered MESSAGING_EVENT service, as a RemoteMessage of its bundle.
        Bundle bundle = new Bundle();
        bundle.putString("from", "operator");
        for (Map.Entry<String, String> e : server.send("pn-17", "3").entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        Robolectric.buildService(WMCFirebaseMessagingReceiver.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));

        SetUpApp.waitFor("no ack reached the push server", () -> server.acks.containsKey("pn-17"));
        assertEquals("3", server.acks.get("pn-17").get("pnVersion").getAsString());
        assertEquals(false, server.acks.get("pn-17").get("processed").getAsBoolean());
    }
}
