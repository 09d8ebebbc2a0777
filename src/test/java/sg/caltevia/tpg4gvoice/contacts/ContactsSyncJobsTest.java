package sg.caltevia.tpg4gvoice.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.TabNavActivity;

import unnamed.ContactsCleanupTask;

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

    /**
     * The sync's cleanup of the app's own raw contacts keeps the numbers that the user's contact still has, also where
     * the phone's contacts app joined two raw contacts (one number each) into that contact.
     */
    @Test
    public void cleanupKeepsTheRcsNumbersOfAContactJoinedFromTwoRawContacts() throws Exception {
        long[] bob = SetUpApp.seedContacts("Bob Brown", "+15551230002", "Bob Brown", "+15551230003");
        SetUpApp.launch();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // the app's raw contact for Bob, with the chat capability of both his numbers, joined to his contact
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.RawContacts.ACCOUNT_TYPE, "sg.caltevia.tpg4gvoice");
        raw.put(ContactsContract.RawContacts.ACCOUNT_NAME, "tpg4gvoice");
        long rcs = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, raw));
        for (String number : new String[] {"+15551230002", "+15551230003"}) {
            ContentValues chat = new ContentValues();
            chat.put(ContactsContract.Data.RAW_CONTACT_ID, rcs);
            chat.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.chat");
            chat.put(ContactsContract.Data.DATA1, number);
            resolver.insert(ContactsContract.Data.CONTENT_URI, chat);
        }
        for (long other : new long[] {bob[1], rcs}) {
            ContentValues link = new ContentValues();
            link.put(ContactsContract.AggregationExceptions.TYPE, ContactsContract.AggregationExceptions.TYPE_KEEP_TOGETHER);
            link.put(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1, bob[0]);
            link.put(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2, other);
            resolver.update(ContactsContract.AggregationExceptions.CONTENT_URI, link, null, null);
        }

        // the cleanup that the contacts sync queues after a full sync
        ContactsCleanupTask.disaggregateTask.run();

        List<String> kept = new ArrayList<>();
        try (Cursor rows = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] {ContactsContract.Data.DATA1},
                ContactsContract.Data.RAW_CONTACT_ID + "=?", new String[] {String.valueOf(rcs)}, null)) {
            while (rows.moveToNext()) {
                kept.add(rows.getString(0));
            }
        }
        assertEquals(Arrays.asList("+15551230002", "+15551230003"), kept);
    }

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
