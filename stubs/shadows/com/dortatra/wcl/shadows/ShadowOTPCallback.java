// Stand-in for the messaging engine library "wcl" that is not here: shadow of UserInputInterface.OTPCallback's native method (the one-time code goes back to the engine's provisioning).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.UserInputInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UserInputInterface.OTPCallback.class)
public class ShadowOTPCallback {

    @Implementation
    protected void doOTPCallback(boolean answered, String otp) {
        EngineProvisioning.onOtp(answered, otp);
    }
}
