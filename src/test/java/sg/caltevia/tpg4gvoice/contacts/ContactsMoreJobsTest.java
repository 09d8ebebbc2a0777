package sg.caltevia.tpg4gvoice.contacts;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConfigAPI;
import com.dortatra.wcl.shadows.Engine;

import static org.robolectric.Shadows.shadowOf;

/**
 * More jobs of the contacts: the app's contacts account and the contacts sync, which adds the app's
 * entries to the phone's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsMoreJobsTest {

    private static final String ACCOUNT_TYPE = "sg.caltevia.tpg4gvoice";

    @Test
    public void theAppAddsItsAccountAndTheContactsSyncAddsItsEntriesToTheAddressBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long bob = SetUpApp.seedContacts("Bob Brown", "+15551230002")[0];
        SetUpApp.launch();

        // once registered, the app has its contacts account, synced automatically
        AccountManager accounts = AccountManager.get(app);
        SetUpApp.waitFor("the app has no contacts account, synced automatically", () -> accounts.getAccountsByType(ACCOUNT_TYPE).length == 1
                && ContentResolver.getSyncAutomatically(accounts.getAccountsByType(ACCOUNT_TYPE)[0], ContactsContract.AUTHORITY));

        // the phone charges; the engine reports Bob's capabilities (the app's contacts sync manager comes up with
        // the first ones), then gets a new configuration, which starts the full contacts sync
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        Engine engine = Engine.get();
        URI number = new URI.Builder("tel:+15551230002", null).build();
        SetUpApp.report(SetUpApp.capabilities(number, CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS, "IPCALL"));
        SetUpApp.waitFor("the capabilities did not reach the app", () -> unnamed.ContactsSyncManager.instance != null);
        engine.<ConfigAPI.ConfigChangedEventCallback>fire("config.changed", null,
                cb -> cb.onConfigChangedEvent(ConfigurationCache.INSTANCE.configuration, false));

        // the sync adds a raw contact of the app's account to Bob's contact, with the app's entries for his number (its call)
        String[] call = {ACCOUNT_TYPE, "vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.call", "+15551230002"};
        SetUpApp.waitFor("the sync wrote no call entry for Bob", () -> {
            try (Cursor c = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[] {ContactsContract.Data.CONTACT_ID}, "account_type=? AND mimetype=? AND data1=?", call, null)) {
                return c.moveToFirst() && c.getLong(0) == bob;
            }
        });

        // the user renames Bob in the phone's contact editor: the app's own entry for him takes the new name
        ContentValues name = new ContentValues();
        name.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "Robert Brown");
        app.getContentResolver().update(ContactsContract.Data.CONTENT_URI, name, "raw_contact_id=? AND mimetype=?",
                new String[] {String.valueOf(bob), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE});
        String[] renamed = {ACCOUNT_TYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Robert Brown"};
        SetUpApp.waitFor("the app's entry for Bob keeps his old name", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try (Cursor c = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    null, "account_type=? AND mimetype=? AND data1=?", renamed, null)) {
                return c.moveToFirst();
            }
        });
    }
}
