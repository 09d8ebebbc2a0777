package com.dortatra.wcl.sdk.push.fcm;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.push.PushSyncProvider;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's receiver of the pushes that Firebase Cloud Messaging delivers: a push's data goes to
 * the engine, and so does each new registration token of the device. The application's service
 * extends it and decides which pushes reach it.
 */
public abstract class FCMMessageReceiver extends FirebaseMessagingService {
    private static final String TAG = "COMLib.FCMMessageReceiver";

    /**
     * The device's token with Firebase changed: the engine's push plug-in registers it again.
     */
    private static native void jniOnNewToken(String token);

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        Map<String, String> data = new HashMap<>(message.getData());
        boolean taken = PushSyncProvider.getInstance().syncPush(Collections.singletonList(data));
        ReportManagerAPI.debug(TAG, "onMessageReceived | from=" + message.getFrom() + " | taken=" + taken);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        ReportManagerAPI.info(TAG, "onNewToken");
        jniOnNewToken(token);
    }
}
