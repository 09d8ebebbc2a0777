package sg.caltevia.tpg4gvoice.contacts;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.TabNavActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's contacts follow the phone's: a change saved in the phone's contacts app reaches the contacts tab
 * through the app's address book observer. The phone holds one contact; the app is set up and started through
 * its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsSyncJobsTest {

    @Test
    public void aNameChangedInThePhonesContactEditorShowsInTheContactsTab() throws Exception {
        long bob = SetUpApp.seedContacts("Bob Brown", "+15551230002")[0];
        SetUpApp.launch();
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        tabs.selectTab("Contacts");
        SetUpApp.waitFor("the contacts tab does not list Bob", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return SetUpApp.texts(tabs).contains("Bob Brown");
        });

        // the user renames him in the phone's contact editor, which saves his name row
        ContentValues name = new ContentValues();
        name.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "Robert Brown");
        name.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "Robert");
        assertEquals(1, RuntimeEnvironment.getApplication().getContentResolver().update(ContactsContract.Data.CONTENT_URI,
                name, ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                new String[] {String.valueOf(bob), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE}));

        // the address book observer's check (at most 10 s after the last one) reloads the contacts, and the list with them
        SetUpApp.waitFor("the contacts tab does not show the new name", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return SetUpApp.texts(tabs).contains("Robert Brown");
        });
        assertFalse(SetUpApp.texts(tabs).contains("Bob Brown"));
    }
}
