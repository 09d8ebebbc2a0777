/*
 * Drives a voice call through the COMLib call API on the test engine and checks both the live
 * state events and the call-history record the call leaves. The API calls queue their work on the
 * COMLib looper, so callbacks run only when that looper is idled: once after makeCall, then once
 * after the hangup and the history load.
 */
package com.dortatra.wcl.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallAPITest {

    @Test
    public void startedCallConnectsEndsAndIsInCallHistory() {
        COMLibApp.init(RuntimeEnvironment.getApplication(), null, null, null);
        COMLibApp.comLibCoreInstance(null);
        COMLibApp.setup();
        CallAPI calls = COMLibApp.comLibInstance().apis().call();
        URI peer = new URI.Builder("tel:+15550103", null).build();
        List<Call.State> states = new ArrayList<>();
        // Every state event appends the call's current state, so the list keeps the order in which
        // the states were reported.
        calls.subscribeCallStateEvent(call -> states.add(call.getState()));

        calls.makeCall((uri, success) -> { }, peer, peer, CallDefinitions.CallType.CALLTYPE_VOICE, "", false);
        // Drains the looper before the hangup is issued; the expected list has the call reach
        // STATE_CONNECTED before STATE_DISCONNECTED.
        shadowOf(COMLibApp.getLooper()).idle();
        calls.hangupCall((uri, success) -> { }, peer);
        List<HistoryEntry> history = new ArrayList<>();
        // Queued behind the hangup, so the history callback runs at the next idle, once the call
        // has ended.
        COMLibApp.comLibCoreInstance().apis().history().loadCalls(history::addAll, peer,
                HistoryDefinitions.CallsFilter.NONE, new HistoryFilter());
        shadowOf(COMLibApp.getLooper()).idle();

        assertEquals(Arrays.asList(Call.State.STATE_CALLING, Call.State.STATE_RINGING, Call.State.STATE_CONNECTED,
                Call.State.STATE_DISCONNECTED), states);
        assertEquals(1, history.size());
        // A history entry carries its Call as data; the cast through HistoryEntryData reaches it.
        Call logged = (Call) ((HistoryEntryData<?>) history.get(0)).getData();
        assertEquals(peer, logged.getPeer());
        assertEquals(Call.State.STATE_DISCONNECTED, logged.getState());
    }
}
