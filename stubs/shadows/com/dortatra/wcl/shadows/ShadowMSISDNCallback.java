// Stand-in for the messaging engine library "wcl" that is not here: shadow of UserInputInterface.MSISDNCallback's native method (the phone number goes back to the engine's provisioning).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.UserInputInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UserInputInterface.MSISDNCallback.class)
public class ShadowMSISDNCallback {

    @Implementation
    protected void doMSISDNCallback(boolean success, String msisdn) {
        EngineProvisioning.onMsisdn(success, msisdn);
    }
}
