package com.dortatra.wcl.sync.live.sms;

import android.content.Intent;

/**
 * What the SMS broadcast receiver hands to the SMS module: the broadcasts of SMS received, sent and
 * delivered.
 */
public interface ILiveSmsOperations {
    /**
     * @return whether the module takes broadcasts now
     */
    boolean isReady();

    boolean processReceivedSms(Intent intent);

    void processSentNotification(Intent intent);

    void processDeliveredNotification(Intent intent);
}
