package sg.caltevia.tpg4gvoice;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import sg.caltevia.tpg4gvoice.provisioning.ProvisioningManager;
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity;
import stubs.provisioning.ProvisioningServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job of reading the one-time code from its SMS (Play services' SMS User Consent): on the code
 * step the server's SMS arrives, the app opens the consent screen, the user allows it and the code
 * goes to the server without being typed. (A class of its own: a first run per process.)
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingSmsConsentJobsTest {

    /** An SMS-DELIVER PDU (UCS-2 text) from the sender, as the network hands it to the phone. */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String digits = from.length() % 2 == 0 ? from : from + "F";
        out.writeBytes(new byte[]{0, 4, (byte) from.length(), (byte) 0x81});
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        out.writeBytes(new byte[]{0, 8, 0x42, 0x21, 0x71, 0, 0, 0, 0, (byte) body.length});
        out.writeBytes(body);
        return out.toByteArray();
    }

    @Test
    public void codeSmsAllowedByTheUserIsSentWithoutTyping() throws Exception {
        ProvisioningActivity screen = OnboardingJobsTest.reachTheCodeStep();
        ProvisioningServer server = ProvisioningServer.get();
        List<String> sent = server.sentSms.get("+6591234567");
        // The phone receives the server's SMS.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu("72255", sent.get(sent.size() - 1))}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult consent = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the consent screen is not opened", consent);
        assertEquals(99, consent.requestCode);
        // The user allows the app to read it.
        shadowOf(screen).receiveResult(consent.intent, Activity.RESULT_OK, new Intent()
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, consent.intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)));
        // The app opens its screen again with the code (single top: the system hands it to the screen).
        Intent again;
        do {
            again = shadowOf(screen).getNextStartedActivity();
        } while (again != null && !again.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.INPUT_OTP_SMS"));
        assertNotNull("the code is not handed to the screen", again);
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnNewIntent(screen, again);
        String sms = sent.get(sent.size() - 1);
        assertEquals(sms.substring(sms.lastIndexOf(' ') + 1), screen.binding.editDialogEntry.getText().toString());
        OnboardingJobsTest.await(() -> ProvisioningManager.getInstance().provisioningState == 6);
        assertEquals(6, ProvisioningManager.getInstance().provisioningState);
        assertTrue(server.accounts.containsKey("+6591234567"));
    }
}
