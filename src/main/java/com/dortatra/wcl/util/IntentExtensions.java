package com.dortatra.wcl.util;

import android.content.Intent;
import android.os.Bundle;

public final class IntentExtensions {
    private IntentExtensions() {
    }

    /**
     * Unparcels the extras: an intent whose extras cannot be read (a class the app does not know,
     * a corrupt parcel) has a bad parcel.
     */
    public static boolean hasBadParcel(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                extras.keySet();
            }
            return false;
        } catch (RuntimeException e) {
            return true;
        }
    }
}
