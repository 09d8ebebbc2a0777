package unnamed;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Waits for the OTP SMS once its consent request has started; ReceiverHolder keeps the current
 * one while the SMS retrieval receiver is registered.
 */
public interface ReceiverManager {

    /**
     * @param consentIntent the consent screen of the received SMS, only with SUCCESS
     */
    void onSmsOtpRetrievalResult(@NonNull SmsOtpResult result, @Nullable Intent consentIntent);
}
