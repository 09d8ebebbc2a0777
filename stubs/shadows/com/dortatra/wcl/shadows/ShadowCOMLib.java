// Stand-in for the messaging engine library "wcl" that is not here: shadow of COMLib's native methods (the account's services: start, registration, reset).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.COMLib;
import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.api.ConfigAPI;
import com.dortatra.wcl.api.SessionAPI;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.dortatra.wcl.api.settings.AppSettingsInterface;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.sms.SMSModule;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * start() registers the account at once (no server to refuse it; where the configuration names a
 * provisioning server and holds no identity yet, once EngineProvisioning has provisioned it), reports the first sync of the
 * device's messages done, hands the subscribers the stored configuration (local until provisioned) and registers the SMS
 * and MMS agents with the platform's SMS and MMS modules; the device's SMS store is synced in. Event names:
 * comlib.masterSwitch, comlib.syncProgress, session.registration.
 */
@Implements(COMLib.class)
public class ShadowCOMLib {
    static final int ACCOUNT_ID = 1;
    private AppSettingsInterface appSettings;

    @Implementation
    protected boolean jniInit(COMLibCore core, AppSettingsInterface appSettings) {
        this.appSettings = appSettings;
        return true;
    }

    @Implementation
    protected long jniSubscribeMasterSwitchChanged(COMLib.MasterSwitchChangedCallback callback) {
        return Engine.get().subscribe("comlib.masterSwitch", callback, null);
    }

    @Implementation
    protected long jniSubscribeSyncProgressChanged(COMLib.SyncProgressChangedCallback callback) {
        return Engine.get().subscribe("comlib.syncProgress", callback, null);
    }

    @Implementation
    protected int getAccountId() {
        return ACCOUNT_ID;
    }

    /** The application's master switch, on without application settings. */
    @Implementation
    protected boolean isMasterSwitchEnabled() {
        return appSettings == null || appSettings.getMasterSwitchValue() != AppSettingsDefinitions.MasterSwitch.DISABLED;
    }

    /** Without clearProfileOnly, flag 1 clears the history, flag 2 the settings. */
    @Implementation
    protected boolean reset(int resetFlags, boolean clearProfileOnly) {
        Engine engine = Engine.get();
        setSessionState(engine, Session.SessionState.REG_STATE_IDLE);
        synchronized (engine) {
            if (!clearProfileOnly && (resetFlags & 1) != 0) {
                engine.history.clear();
                engine.groups.clear();
                engine.drafts.clear();
            }
            if (!clearProfileOnly && (resetFlags & 2) != 0) {
                engine.settings.clear();
            }
        }
        engine.<com.dortatra.wcl.api.HistoryAPI.EventReloadCallback>fire("history.reload", null, cb -> cb.onReload());
        return true;
    }

    @Implementation
    protected boolean start() {
        Engine engine = Engine.get();
        engine.<ConfigAPI.ConfigChangedEventCallback>fire("config.changed", null,
                cb -> cb.onConfigChangedEvent(ShadowConfiguration.current(engine), EngineProvisioning.isLocal(engine)));
        if (isMasterSwitchEnabled() && !EngineProvisioning.begin(engine)) {
            setSessionState(engine, Session.SessionState.REG_STATE_REGISTERING);
            setSessionState(engine, Session.SessionState.REG_STATE_REGISTERED);
        }
        engine.<COMLib.SyncProgressChangedCallback>fire("comlib.syncProgress", null, cb -> cb.onSyncProgressChanged(100));
        // the engine's SMS consumer, which writes its SMS to the device's SMS store
        engine.post(() -> ShadowSMSSyncConsumer.start(engine));
        // the engine's SMS agent takes the device's SMS from now on (SMSModule replays those kept meanwhile);
        // on the engine's thread, which has the looper the platform's listeners need (start() may run on a worker)
        engine.post(() -> PlatformService.getInstance().smsModule().registerHandler(
                SMSModule.RegisterType.SEND.mValue | SMSModule.RegisterType.RECEIVE.mValue));
        // and its MMS agent the device's MMS
        engine.post(() -> PlatformService.getInstance().mmsModule().registerHandler(
                MmsModule.RegisterType.TEXT_SEND.mValue | MmsModule.RegisterType.MEDIA_SEND.mValue
                        | MmsModule.RegisterType.TEXT_RECEIVE.mValue | MmsModule.RegisterType.MEDIA_RECEIVE.mValue));
        // the device's SMS store synced into the history and watched from now on (the engine's SMS sync producer)
        engine.post(() -> ShadowSMSSyncProducer.start(engine));
        // and its MMS sync producer the device's MMS store
        engine.post(() -> ShadowMMSSyncProducer.start(engine));
        // and its call sync the device's call log, when the app's settings have it active
        engine.post(() -> EngineCallSync.start(engine, appSettings));
        return true;
    }

    static void setSessionState(Engine engine, Session.SessionState state) {
        synchronized (engine) {
            if (engine.sessionState == state) {
                return;
            }
            engine.sessionState = state;
        }
        engine.<SessionAPI.EventRegistrationCallback>fire("session.registration", null,
                cb -> cb.onEventRegistration(state, Session.SessionRegistrationError.REG_ERROR_NONE, ACCOUNT_ID, 0));
        ShadowSIMManagerAPI.fireState(engine, state);
    }
}
