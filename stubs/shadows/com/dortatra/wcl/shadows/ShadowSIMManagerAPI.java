// Stand-in for the messaging engine library "wcl" that is not here: shadow of SIMManagerAPI's native methods (the service's state on the active SIM).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The engine needs no SIM here: there is no active SIM slot, and the service's state follows the
 * registration (ENABLED once registered, CONFIGURING while registering, else NOT_CONFIGURED). A
 * reconfiguration registers again. Event names: sim.state, sim.activeCard, sim.utilsConfig.
 */
@Implements(SIMManagerAPI.class)
public class ShadowSIMManagerAPI {

    static SIMManagerDefinitions.State state(Session.SessionState session) {
        switch (session) {
            case REG_STATE_REGISTERED:
                return SIMManagerDefinitions.State.ENABLED;
            case REG_STATE_REGISTERING:
                return SIMManagerDefinitions.State.CONFIGURING;
            default:
                return SIMManagerDefinitions.State.NOT_CONFIGURED;
        }
    }

    /** Tells the subscribers the state that goes with the registration state (no reason). */
    static void fireState(Engine engine, Session.SessionState session) {
        SIMManagerDefinitions.State state = state(session);
        engine.<SIMManagerAPI.StateChangedEventCallback>fire("sim.state", null, cb -> cb.onStateChanged(state, SIMManagerDefinitions.Reason.NONE));
    }

    /** No active SIM: a slot info without a slot (its id INVALID_SLOT_ID), as the callers test it. */
    @Implementation
    protected SIMSlotInfo getActiveSIMSlotInfo() {
        return new SIMSlotInfo();
    }

    @Implementation
    protected SIMManagerDefinitions.State getState() {
        Engine engine = Engine.get();
        synchronized (engine) {
            return state(engine.sessionState);
        }
    }

    @Implementation
    protected SIMManagerDefinitions.Reason getStateReason() {
        return null;
    }

    @Implementation
    protected void reconfigure(int mode) {
        Engine engine = Engine.get();
        boolean registered;
        synchronized (engine) {
            registered = engine.sessionState == Session.SessionState.REG_STATE_REGISTERED;
        }
        if (registered) {
            ShadowCOMLib.setSessionState(engine, Session.SessionState.REG_STATE_REGISTERING);
            ShadowCOMLib.setSessionState(engine, Session.SessionState.REG_STATE_REGISTERED);
        }
    }

    @Implementation
    protected void reconfigure(int mode, int slotId) {
        reconfigure(mode);
    }

    @Implementation
    protected EventSubscription subscribeActiveSIMCardChangedEvent(SIMManagerAPI.ActiveSIMCardChangedCallback callback) {
        return Engine.get().subscription("sim.activeCard", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeStateChangedEvent(SIMManagerAPI.StateChangedEventCallback callback) {
        return Engine.get().subscription("sim.state", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeUtilsConfigChangedEvent(SIMManagerAPI.UtilsConfigChangedEventCallback callback) {
        return Engine.get().subscription("sim.utilsConfig", callback, null);
    }

    @Implementation
    protected void unsubscribe(EventSubscription subscription) {
        Engine.get().unsubscribe(Engine.handle(subscription));
    }
}
