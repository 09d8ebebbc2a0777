/*
 * Decides which tech a broadcast chat can use from the number of ready SIM cards, and runs that
 * decision again when the telephony service state changes. onResume2 registers a lazily created
 * phone state listener for service state events with the system TelephonyManager, and onPause2
 * unregisters it, so the two calls go in pairs. getAvailableTechs always returns exactly one
 * entry, and selectTechSettings returns the fallback settings for the broadcast URI whatever tech
 * it is given.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out the tech of an SMS broadcast chat. A broadcast goes out as SMS, so it can be sent only
 * while a SIM card is ready; the tech is evaluated again on every service state change.
 */
public class TechSwitchControllerD extends TechController {

    private static final String TAG = "BroadcastTechSwitchController";

    public final URI broadcastUri;
    @Nullable
    public TechSwitchPhoneStateListener phoneStateListener;

    public TechSwitchControllerD(URI broadcastUri, @Nullable Bundle savedInstanceState) {
        super(savedInstanceState);
        this.broadcastUri = broadcastUri;
    }

    @NonNull
    public final TechSwitchPhoneStateListener getPhoneStateListener() {
        // Created on first use and then reused, so onPause2 unregisters the same instance that
        // onResume2 registered.
        if (phoneStateListener == null) {
            phoneStateListener = new TechSwitchPhoneStateListener(this);
        }
        return phoneStateListener;
    }

    public final void evaluateTechSwitch() {
        calculateTechAsync();
    }

    @Override
    void onResume2() {
        TelephonyManager telephonyManager = (TelephonyManager) COMLibApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(getPhoneStateListener(), PhoneStateListener.LISTEN_SERVICE_STATE);
        }
    }

    @Override
    void onPause2() {
        TelephonyManager telephonyManager = (TelephonyManager) COMLibApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // With no listener, onResume2 never registered one, so there is nothing to stop;
        // LISTEN_NONE removes every event for that listener.
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    String getLogTag() {
        return TAG;
    }

    @NonNull
    @Override
    public List<Tech> getAvailableTechs() {
        List<Tech> techs = new ArrayList<>(1);
        int readySims = SimCardUtils.getReadySimCount();
        UiLog.debug(TAG, "getAvailableTechs", "uri=" + broadcastUri + " readySims=" + readySims);
        // The list holds one tech: Tech(1) when at least one SIM is ready (e.g. readySims=2),
        // otherwise Tech(0) for readySims=0.
        techs.add(readySims > 0 ? new Tech(1) : new Tech(0));
        return techs;
    }

    @NonNull
    @Override
    public TechSettings selectTechSettings(@NonNull Tech tech) {
        // The tech argument is not read, so every tech gets the same fallback settings.
        return TechUtils.getFallbackTechSettings(broadcastUri);
    }
}
