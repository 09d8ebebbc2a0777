/*
 * Stands in for a SIM handler when there is no real card: every identity getter returns null, the
 * radio type is 0 and the state is always absent.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

public class DummySIMHandler extends SIMHandlerBase {

    public DummySIMHandler(@NonNull final DeviceController deviceController) {
        // Uses the two-argument base constructor, so this handler has slot -1 and an unknown SIM
        // type, and it is not registered with the telephony manager.
        super("COMLib.DummySIMHandler", deviceController);
    }

    @Override
    public String getCarrierName() {
        return null;
    }

    @Override
    public String getIMEI() {
        return null;
    }

    @Override
    public String getIMSI() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getMCC() {
        return null;
    }

    @Override
    public String getMNC() {
        return null;
    }

    @Override
    public String getMSISDN() {
        return null;
    }

    @Override
    public String getNetworkMCC() {
        return null;
    }

    @Override
    @SIMSlotInfo.RadioType
    public int getRadioType() {
        return 0;
    }

    @Override
    public SIMSlotInfo.SIMState getState() {
        return SIMSlotInfo.SIMState.STATE_ABSENT;
    }
}
