// Stand-in for the messaging engine library "wcl" that is not here: shadow of SessionAPI's native methods (the registration state and its events).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SessionAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A new subscriber is told the registration state at once, unless it is idle: the application
 * subscribes only after COMLib.start(), which registered already.
 */
@Implements(SessionAPI.class)
public class ShadowSessionAPI {
    @Implementation
    protected long jniSubscribeRegistrationEvent(SessionAPI.EventRegistrationCallback callback) {
        Engine engine = Engine.get();
        Session.SessionState state = getSessionState();
        if (state != Session.SessionState.REG_STATE_IDLE) {
            engine.post(() -> callback.onEventRegistration(state, Session.SessionRegistrationError.REG_ERROR_NONE,
                    ShadowCOMLib.ACCOUNT_ID, 0));
        }
        return engine.subscribe("session.registration", callback, null);
    }

    @Implementation
    protected void jniUnsubscribeRegistrationEvent(long subscriptionId) {
        Engine.get().unsubscribe(subscriptionId);
    }

    @Implementation
    protected Session.SessionState getSessionState() {
        Engine engine = Engine.get();
        synchronized (engine) {
            return engine.sessionState;
        }
    }
}
