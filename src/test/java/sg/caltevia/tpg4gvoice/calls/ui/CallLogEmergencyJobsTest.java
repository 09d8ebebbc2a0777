/*
 * Seeds the engine with one ended call to an emergency number, opens the log in the calls tab and
 * taps its first row, then waits until the engine holds a call with no further tap, and checks
 * that call goes to that number over VoIP.
 */
package sg.caltevia.tpg4gvoice.calls.ui;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.SetUpApp;

import static org.junit.Assert.assertEquals;
import static sg.caltevia.tpg4gvoice.calls.ui.CallsJobsTest.settle;

/** A tap on a call log row of an emergency number calls it back at once, with no call choices. */
@RunWith(RobolectricTestRunner.class)
public class CallLogEmergencyJobsTest {

    @Test
    public void emergencyNumbersRowCallsItBack() throws Exception {
        Engine engine = Engine.get();
        URI emergency = new URI.Builder("tel:112", null).build();
        SetUpApp.launch();
        SetUpApp.allowCalls(RuntimeEnvironment.getApplication());
        CallsJobsTest.endedCall(engine, emergency, System.currentTimeMillis() - 60_000);
        CallsLogFragment log = CallsJobsTest.callsTab(1);

        log.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        SetUpApp.waitFor("the emergency number was not called back", () -> {
            settle();
            // The wait ends on the first call the engine holds; the assertions below then check it
            // is the right one.
            return !engine.calls.isEmpty();
        });
        // The call is taken from the map's values, not looked up by the seeded URI, and is then
        // matched on its username alone.
        Call call = engine.calls.values().iterator().next();
        assertEquals("112", call.getPeer().getUsername(false));
        assertEquals(Call.Tech.TECH_VOIP, call.getTech());
    }
}
