// Stand-in for the messaging engine library "wcl" that is not here: shadow of UserInputInterface.PrimaryIdentityCallback's native method (the number and the service provider the user chose go back to the engine's provisioning).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.ServiceProvider;
import com.dortatra.wcl.UserInputInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UserInputInterface.PrimaryIdentityCallback.class)
public class ShadowPrimaryIdentityCallback {

    @Implementation
    protected void doPrimaryIdentityCallback(boolean success, int index, String msisdn, ServiceProvider serviceProvider) {
        EngineProvisioning.onPrimaryIdentity(success, msisdn, serviceProvider);
    }
}
