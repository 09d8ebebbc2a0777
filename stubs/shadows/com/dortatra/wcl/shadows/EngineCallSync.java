// Stand-in for the messaging engine library "wcl" that is not here: its call sync (the device's call log read into the engine's call history through the SDK's CallDB).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.settings.AppSettingsInterface;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sync.CallDB;
import com.dortatra.wcl.sync.NativeCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The engine's call sync: at the engine's start, when the app's settings say that call
 * synchronization is active, it reads the device's call log through the SDK's CallDB and keeps each
 * call it does not hold yet (by its id in the log) as an ended call (tech CS) in its call history
 * (a call with a withheld number is left out).
 */
final class EngineCallSync {

    private EngineCallSync() {
    }

    static void start(Engine engine, AppSettingsInterface settings) {
        if (settings == null || !settings.isCallSynchronizationActive()) {
            return;
        }
        CallDB db = new CallDB(COMLibApp.getContext().getContentResolver(), PlatformService.getInstance());
        List<CallDB.MinimalEntryInfo> all = db.getAllEntries(false);
        List<Long> ids = new ArrayList<>();
        for (CallDB.MinimalEntryInfo info : all == null ? Collections.<CallDB.MinimalEntryInfo>emptyList() : all) {
            if (!engine.callLog.containsKey(info.getId())) {
                ids.add(info.getId());
            }
        }
        List<NativeCall> calls = ids.isEmpty() ? null : db.getFullEntries(false, ids);
        for (NativeCall c : calls == null ? Collections.<NativeCall>emptyList() : calls) {
            if (c.getPeer() == null) {
                continue; // a withheld number
            }
            Call call = new Call();
            call.setId(engine.nextId());
            call.setPeer(new URI.Builder("tel:" + c.getPeer(), null).build());
            call.setUserIdentity(new URI());
            call.setNetworkId("call-" + call.getId());
            call.setTech(Call.Tech.TECH_CS);
            call.setIncoming(c.isIncoming());
            call.setHasAudio(true);
            call.setAudioStatus(Call.MediaStatus.MEDIASTATUS_NONE);
            call.setVideoStatus(Call.MediaStatus.MEDIASTATUS_NONE);
            call.setStateRingingReason(Call.RingingStateReason.REASON_INVALID);
            call.setStateDisconnectedReason(c.isMissed() ? Call.DisconnectedStateReason.REASON_CANCELED
                    : c.isRejected() ? Call.DisconnectedStateReason.REASON_DECLINED : Call.DisconnectedStateReason.REASON_TERMINATED_REMOTELY);
            call.setState(Call.State.STATE_DISCONNECTED);
            call.setDuration((int) c.getDuration());
            call.setHistoryTimestamp(new Date(c.getTimestamp()));
            call.setTimestamp(new Date(c.getTimestamp()));
            call.setDisplayed(c.isDisplayed());
            Engine.Entry e = new Engine.Entry();
            e.uri = call.getPeer();
            e.time = call.getHistoryTimestamp();
            e.incoming = c.isIncoming();
            e.displayed = c.isDisplayed();
            e.data = call;
            engine.add(e, Engine.TYPE_CALL);
            engine.callLog.put(c.getNativeId(), e);
            engine.entriesChanged(Collections.singletonList(e), Collections.emptyList(), Collections.emptyList());
        }
    }
}
