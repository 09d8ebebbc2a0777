package sg.caltevia.tpg4gvoice.calls.ui;

import static org.junit.Assert.assertEquals;

import android.provider.CallLog;

import com.dortatra.wcl.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.SetUpApp;
import stubs.calls.CallLogProviderStandIn;

/**
 * The call sync: a call in the phone's call log is listed in the calls tab. A class of its own: its app starts in a
 * fresh process (run after CallsJobsTest's tests in their JVM, the calls tab did not list the synced call).
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogSyncJobsTest {

    @Test
    public void callsTabListsTheCallInThePhonesCallLog() throws Exception {
        // a call the phone took before the app ran, in the phone's call log
        CallLogProviderStandIn.register();
        CallLogProviderStandIn.addCall(RuntimeEnvironment.getApplication(), "+15550031", CallLog.Calls.INCOMING_TYPE,
                System.currentTimeMillis() - 60_000, 42);
        SetUpApp.launch();
        assertEquals(new URI.Builder("tel:+15550031", null).build(), CallsJobsTest.callsTab(1).adapter.getEntry(0).uri);
    }
}
