package com.calmetra.libs.notifications;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A persisted notification read back by {@link NotificationController}, offered to the app for
 * restoration.
 */
public final class NotificationToRestore {

    public final int type;
    public final int id;
    /**
     * What {@link SimpleNotification#getJsonForRestore()} gave when the notification was shown.
     */
    public final JSONObject json;

    public NotificationToRestore(int type, int id, @NonNull JSONObject json) {
        this.type = type;
        this.id = id;
        this.json = json;
    }

    public int getType() {
        return type;
    }
}
