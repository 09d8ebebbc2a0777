package sg.caltevia.tpg4gvoice;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system's SIM_STATE_CHANGED broadcast (ServiceBroadcastReceiver, SimStateChangeHandler): the app
 * handles the SIM manager's state again; with the service enabled it sets its account on the phone up.
 * A SIM put into the empty slot is the SDK's SIM slot change, which the settings hear (they rebuild).
 * A class of its own: the app's account is made through COMLib's context, kept from the first app
 * started in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class SimStateJobsTest {

    @Test
    public void simStateChangeSetsTheAppAccountUpAgainAndReachesTheSettings() throws Exception {
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        AccountManager accounts = AccountManager.get(app);
        SetUpApp.waitFor("the start made no account", () -> accounts.getAccountsByType(app.getPackageName()).length == 1);

        // The user removed the app's account in the phone's settings; then she puts a SIM in (its state changes).
        accounts.removeAccountExplicitly(accounts.getAccountsByType(app.getPackageName())[0]);
        assertEquals(0, accounts.getAccountsByType(app.getPackageName()).length);
        SettingsManagerImpl settings = (SettingsManagerImpl) SettingsManager.getInstance();
        int rebuilds = settings.getUpdateCount();
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setTelephonyManagerForSubscriptionId(1, phone);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder()
                .setId(1).setSimSlotIndex(0).setMcc("525").setMnc("05").buildSubscriptionInfo());
        app.sendBroadcast(new Intent(Intent.ACTION_SIM_STATE_CHANGED).putExtra("ss", "READY"));
        SetUpApp.waitFor("the account was not set up again", () -> accounts.getAccountsByType(app.getPackageName()).length == 1);
        SetUpApp.waitFor("the SIM slot's change did not reach the settings", () -> settings.getUpdateCount() > rebuilds);
    }
}
