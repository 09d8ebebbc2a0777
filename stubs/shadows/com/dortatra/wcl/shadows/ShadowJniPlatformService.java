// Stand-in for the messaging engine library "wcl" that is not here: shadow of JniPlatformService's native entry for the device's IP network changes.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.sdk.platform.JniPlatformService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The platform's network manager tells the engine the device's IP network (0: none). Without a network the
 * engine loses its registration (idle, told to the subscribers); when a network comes back it registers
 * again. Nothing else of the network is kept.
 */
@Implements(JniPlatformService.class)
public class ShadowJniPlatformService {
    /** The engine whose registration the lost network dropped, until a network comes back */
    private static Engine sDropped;

    @Implementation
    protected static void onSystemIPNetworkChanged(int newType, boolean newState) {
        Engine engine = Engine.get();
        if (newType == 0) {
            synchronized (engine) {
                if (engine.sessionState == Session.SessionState.REG_STATE_REGISTERED) {
                    sDropped = engine;
                }
            }
            ShadowCOMLib.setSessionState(engine, Session.SessionState.REG_STATE_IDLE);
        } else if (sDropped == engine) {
            sDropped = null;
            ShadowCOMLib.setSessionState(engine, Session.SessionState.REG_STATE_REGISTERING);
            ShadowCOMLib.setSessionState(engine, Session.SessionState.REG_STATE_REGISTERED);
        }
    }
}
