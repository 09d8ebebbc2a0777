/*
 * Feeds SMS intents to the app the way the platform would and checks what the live SMS store
 * keeps. An incoming SMS that arrives before the engine has registered its handlers stays pending,
 * and is handed on once the SEND and RECEIVE handlers are registered. Delivery reports of sent SMS
 * are kept with a state taken from their status byte. Each test idles the main looper, where
 * broadcasts are delivered, and then the COMLib looper, so that work queued there also runs before
 * the store is read.
 */
package com.dortatra.wcl.sdk.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sync.NativeSMS;
import com.dortatra.wcl.sync.live.sms.LiveDbSms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsBroadcastReceiverTest {

    /** An SMS-DELIVER from +31641600986 saying "How are you?" (GSM 7-bit). */
    private static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

    @Before
    public void setUp() {
        // the platform service is a process-wide singleton: each test's application gets its own
        ReflectionHelpers.setStaticField(PlatformService.class, "sInstance", null);
    }

    @Test
    public void smsDeliveredBeforeTheAgentStartsIsKeptThenHandedOn() {
        Application app = RuntimeEnvironment.getApplication();
        COMLibApp.init(app, null, null, null);
        // The SMS-DELIVER intent carries the raw PDU in a one-element "pdus" array plus its
        // "format", which are the extras the platform attaches.
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .putExtra("pdus", new Object[]{hex(PDU)})
                .putExtra("format", "3gpp");

        // Sent as an ordered broadcast, the way the platform sends SMS_DELIVER.
        app.sendOrderedBroadcast(sms, null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(COMLibApp.getLooper()).idle();

        List<NativeSMS> pending = new LiveDbSms(app).getPendingSmsList();
        // Exactly one SMS must be pending, marked incoming, with the sender and text decoded from
        // the PDU.
        assertEquals(1, pending.size());
        assertTrue(pending.get(0).isIncoming());
        assertEquals("+31641600986", pending.get(0).getPeer());
        assertEquals("How are you?", pending.get(0).getContent());

        // the engine registers its SMS handlers once it runs: the kept SMS goes to it
        PlatformService.getInstance().smsModule().registerHandler(SMSModule.RegisterType.SEND.mValue | SMSModule.RegisterType.RECEIVE.mValue);
        shadowOf(COMLibApp.getLooper()).idle();

        // After the idle no pending SMS is left, because the registration handed the kept one on.
        assertTrue(new LiveDbSms(app).getPendingSmsList().isEmpty());
    }

    @Test
    public void deliveryReportsOfSentSmsAreKeptWithTheirState() {
        Application app = RuntimeEnvironment.getApplication();
        COMLibApp.init(app, null, null, null);

        // Two reports with different status bytes; the store is expected to keep both, in the
        // order they were sent.
        app.sendBroadcast(deliveryReport("sms-1", "00"));
        app.sendBroadcast(deliveryReport("sms-2", "41"));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(COMLibApp.getLooper()).idle();

        List<NativeSMS> pending = new LiveDbSms(app).getPendingSmsList();
        assertEquals(2, pending.size());
        assertEquals("sms-1", pending.get(0).getNetworkId());
        // Status "00" is expected to map to state 3, and "41" to state 2.
        assertEquals(3, pending.get(0).getState());
        assertEquals("sms-2", pending.get(1).getNetworkId());
        assertEquals(2, pending.get(1).getState());
    }

    /** An SMS-STATUS-REPORT for +31641600986 with the given TP-Status, as SmsManager hands it to the delivery intent. */
    private static Intent deliveryReport(String messageId, String status) {
        // An explicit intent aimed at SmsBroadcastReceiver, as a delivery intent handed over by
        // SmsManager would be. The status string is appended as the PDU's final byte, so it must
        // be exactly two hex digits.
        return new Intent(RuntimeEnvironment.getApplication(), SmsBroadcastReceiver.class)
                .setAction(SmsBroadcastReceiver.DELIVERED_ACTION)
                .putExtra("pdu", hex("0006010B911346610089F62080629173140820806291731508" + status))
                .putExtra("format", "3gpp")
                .putExtra("messageId", messageId)
                .putExtra("contact", "+31641600986");
    }

    private static byte[] hex(String s) {
        // Two hex characters make one byte; an odd-length string loses its last character, and a
        // non-hex pair throws NumberFormatException.
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Parsed as an int and then narrowed: "F6" gives 246, which is stored as the byte -10.
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
