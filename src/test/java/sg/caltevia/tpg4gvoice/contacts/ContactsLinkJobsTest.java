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

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two of the phone's contacts linked in its contacts app become one contact in the contacts tab, through the
 * app's address book observer. The phone holds the two contacts; the app is set up and started through its
 * launcher. (A class of its own: the address book observer of the JVM's first app is the one that hears.)
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsLinkJobsTest {

    @Test
    public void contactsLinkedInThePhonesContactsAppShowAsOneInTheContactsTab() throws Exception {
        long[] ids = SetUpApp.seedContacts("Bob Brown", "+15551230002", "Robert Brown", "+15551230003");
        SetUpApp.launch();
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        tabs.selectTab("Contacts");
        SetUpApp.waitFor("the contacts tab does not list Robert", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return SetUpApp.texts(tabs).contains("Robert Brown");
        });

        // the user links Robert to Bob in the phone's contacts app: Robert's raw contact joins Bob's contact (a lower id)
        ContentValues link = new ContentValues();
        link.put(ContactsContract.AggregationExceptions.TYPE, ContactsContract.AggregationExceptions.TYPE_KEEP_TOGETHER);
        link.put(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1, ids[0]);
        link.put(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2, ids[1]);
        RuntimeEnvironment.getApplication().getContentResolver().update(ContactsContract.AggregationExceptions.CONTENT_URI,
                link, null, null);
        // on a phone the provider's change of its authority reaches the observers of its tables; Robolectric's resolver
        // tells only the observers of the uri itself
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(ContactsContract.Data.CONTENT_URI, null);

        SetUpApp.waitFor("the contacts tab still lists Robert apart", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !SetUpApp.texts(tabs).contains("Robert Brown");
        });
        assertTrue(SetUpApp.texts(tabs).contains("Bob Brown"));
    }
}
