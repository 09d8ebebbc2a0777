package sg.caltevia.tpg4gvoice.contacts;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import androidx.appcompat.widget.Toolbar;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contact editor from a contact's profile: the phone's editor, in the app's Android contacts mode (the
 * in-app editor serves only the NAB mode 2 data source, which no configuration selects). A class of its own:
 * the address book observer is a singleton that outlives one test's app. The phone holds one contact; the app
 * is set up and started through its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactEditorJobsTest {

    @Test
    public void profilesEditOpensThePhonesContactEditorOnTheContactAndTheProfileShowsTheSavedName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long bob = SetUpApp.seedContacts("Bob Brown", "+15551230002")[0];
        SetUpApp.launch();
        // the phone has a contacts app that edits contacts
        SetUpApp.installApp("com.android.contacts", "com.android.contacts.activities.ContactEditorActivity", Intent.ACTION_EDIT, "vnd.android.cursor.item/contact");

        // the user opens Bob's profile from the contacts tab and taps its edit action: the phone's editor opens on him
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        tabs.selectTab("Contacts");
        SetUpApp.waitFor("the contacts tab does not list Bob", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return ContactsProfileJobsTest.row(tabs, "Bob Brown") != null;
        });
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before
        }
        ContactsProfileJobsTest.row(tabs, "Bob Brown").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ContactProfileActivity profile = Robolectric.buildActivity(ContactProfileActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Toolbar toolbar = profile.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.menu_contact_profile_debug).isVisible());
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_contact_profile_debug, 0));
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(ContactsContract.Contacts.getLookupUri(bob, "lookup" + bob), edit.getData());
        assertEquals("vnd.android.cursor.item/contact", edit.getType());

        // the user renames him there and saves (the editor finishes): the profile's title shows the new name
        ContentValues name = new ContentValues();
        name.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "Robert Brown");
        name.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "Robert");
        assertEquals(1, app.getContentResolver().update(ContactsContract.Data.CONTENT_URI, name,
                ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                new String[] {String.valueOf(bob), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE}));
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, null);
        SetUpApp.waitFor("the profile does not show the new name", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return String.valueOf(toolbar.getTitle()).contains("Robert Brown");
        });
    }
}
