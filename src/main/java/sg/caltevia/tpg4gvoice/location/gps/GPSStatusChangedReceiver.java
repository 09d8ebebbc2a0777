/*
 * Reacts to the platform broadcast sent when location providers change, and tells the single
 * static listener whether location can be used. Location counts as enabled when either the GPS
 * provider or the network provider is on.
 */
package sg.caltevia.tpg4gvoice.location.gps;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver;

import unnamed.UiLog;
import unnamed.ViewContract;

/**
 * Broadcast receiver to handle gps status changes
 */
public class GPSStatusChangedReceiver extends SafeBroadcastReceiver {

    public static ViewContract listener;

    @Override
    public void handleIntent(@Nullable Context context, @NonNull Intent intent) {
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            UiLog.info("GPSStatusChangedReceiver", "onValidIntentReceived", "onReceive. Gps status changed");

            // With no listener set, the change is only logged.
            if (listener == null) {
                return;
            }
            // A null context leaves no LocationManager, and that case is reported to the listener
            // as disabled.
            LocationManager locMan = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            if (locMan != null && (locMan.isProviderEnabled(LocationManager.GPS_PROVIDER) || locMan.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                //location is enabled
                listener.onLocationEnabled();
            } else {
                listener.onLocationDisabled();
            }
        }
    }

}
