// Stand-in for the phone's Google Play services app (com.google.android.gms) behind the served SMS retriever client (play-services-auth-api-phone): its SMS User Consent, which Robolectric's device lacks.
package stubs.gms;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.regex.Pattern;

/**
 * The served client's startSmsUserConsent (its class is the library's obfuscated one): Play
 * services keeps the request (and its sender, when one is named) for 5 minutes and listens to the
 * SMS the phone receives (the system's SMS_RECEIVED broadcast). The first SMS in that time from the
 * sender that holds a one-time code (a 4-10 character alphanumeric string with at least one digit)
 * ends the request: the app gets SMS_RETRIEVED (status SUCCESS) with the intent of the consent
 * screen, which shows the message; the user's "Allow" there answers RESULT_OK with the message in
 * EXTRA_SMS_MESSAGE. The filter on senders in the user's contacts is not done.
 */
@Implements(className = "com.google.android.gms.internal.auth-api-phone.zzab", isInAndroidSdk = false)
public class ShadowSmsRetrieverClient {

    /** The stand-in's action for Play services' consent screen */
    public static final String ACTION_CONSENT = "stubs.gms.SMS_USER_CONSENT";

    private static final long WINDOW_MILLIS = 5 * 60 * 1000;
    private static final Pattern CODE = Pattern.compile("\\b(?=[A-Za-z]*[0-9])[A-Za-z0-9]{4,10}\\b");

    private static Application sListening;
    private static String sSender;
    /** End of the request's window; 0 when no request waits */
    private static long sUntil;

    @Implementation
    protected Task<Void> startSmsUserConsent(String senderAddress) {
        Application app = RuntimeEnvironment.getApplication();
        synchronized (ShadowSmsRetrieverClient.class) {
            sSender = senderAddress;
            sUntil = SystemClock.elapsedRealtime() + WINDOW_MILLIS;
            if (sListening != app) {
                sListening = app;
                app.registerReceiver(new SmsListener(), new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
            }
        }
        return Tasks.forResult(null);
    }

    private static final class SmsListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
            if (pdus == null || pdus.length == 0) {
                return;
            }
            StringBuilder body = new StringBuilder();
            String from = null;
            for (Object pdu : pdus) {
                SmsMessage part = SmsMessage.createFromPdu((byte[]) pdu, intent.getStringExtra("format"));
                if (part == null) {
                    return;
                }
                from = part.getOriginatingAddress();
                body.append(part.getMessageBody());
            }
            synchronized (ShadowSmsRetrieverClient.class) {
                if (sUntil == 0 || SystemClock.elapsedRealtime() > sUntil
                        || (sSender != null && !PhoneNumberUtils.compare(sSender, from))
                        || !CODE.matcher(body).find()) {
                    return;
                }
                sUntil = 0;
            }
            Intent consent = new Intent(ACTION_CONSENT).setPackage("com.google.android.gms")
                    .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, body.toString());
            // Play services holds the permission the app asks of the sender.
            context.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(context.getPackageName())
                    .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                    .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent), SmsRetriever.SEND_PERMISSION);
        }
    }
}
