package sg.caltevia.tpg4gvoice;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The system's SIM_STATE_CHANGED broadcast (ServiceBroadcastReceiver, SimStateChangeHandler): the app
 * handles the SIM manager's state again; with the service enabled it sets its account on the phone up.
 * A class of its own: the app's account is made through COMLib's context, kept from the first app
 * started in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class SimStateJobsTest {

    @Test
    public void simStateChangeSetsTheAppAccountUpAgain() throws Exception {
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        AccountManager accounts = AccountManager.get(app);
        SetUpApp.waitFor("the start made no account", () -> accounts.getAccountsByType(app.getPackageName()).length == 1);

        // The user removed the app's account in the phone's settings; then the SIM's state changes.
        accounts.removeAccountExplicitly(accounts.getAccountsByType(app.getPackageName())[0]);
        assertEquals(0, accounts.getAccountsByType(app.getPackageName()).length);
        app.sendBroadcast(new Intent(Intent.ACTION_SIM_STATE_CHANGED).putExtra("ss", "READY"));
        SetUpApp.waitFor("the account was not set up again", () -> accounts.getAccountsByType(app.getPackageName()).length == 1);
    }
}
