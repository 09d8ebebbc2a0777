// Stand-in for the messaging engine library "wcl" that is not here: shadow of JniPlatformService's native entry for the device's IP network changes.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.sdk.platform.JniPlatformService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The platform's network manager tells the engine the device's IP network (0: none). Without a network the
 * engine loses its registration (idle, told to the subscribers); nothing else of the network is kept.
 */
@Implements(JniPlatformService.class)
public class ShadowJniPlatformService {
    @Implementation
    protected static void onSystemIPNetworkChanged(int newType, boolean newState) {
        if (newType == 0) {
            ShadowCOMLib.setSessionState(Engine.get(), Session.SessionState.REG_STATE_IDLE);
        }
    }
}
