package sg.caltevia.tpg4gvoice.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.widget.Toolbar;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.blacklist.ui.ManageBlockedActivity;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactPickerActivity;
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileActivity;
import sg.caltevia.tpg4gvoice.presence.ui.MyProfileActivity;
import stubs.contacts.ContactsProviderStandIn;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.shadows.Engine;

import unnamed.ContactPickerType;
import unnamed.PhoneNumber;
import unnamed.ListItemModel;
import unnamed.SharedHelperHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the contacts: the phone's contacts in the contact picker and its search, a contact's
 * profile, the blocked numbers screen and the user's own profile. The phone
 * holds two contacts in its contacts provider; the app is set up (onboarding done, permissions
 * granted) and started through its launcher, which starts COMLib.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    private Application app;

    /** Bob's contact id */
    private long bob;

    @Before
    public void startSetUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContactsProviderStandIn.register();
        ContactsProviderStandIn.addContact(app, "Alice Anders", "+15551230001");
        bob = ContactsProviderStandIn.addContact(app, "Bob Brown", "+15551230002");
        SetUpApp.launch();
    }

    @Test
    public void pickerListsThePhonesContactsAndFindsOne() throws Exception {
        ListItemModel listData = new ListItemModel.Builder(ContactPickerType.ADDRESS_BOOK).build();
        Intent intent = SharedHelperHolder.getHelper().createContactPickerIntent(app, listData);
        ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class, intent).setup().get();
        ContactsListFragment list = (ContactsListFragment) picker.getSupportFragmentManager()
                .findFragmentByTag(ContactsListFragment.class.getName());

        List<String> names = waitForNames(list, 2);
        assertTrue(names.toString(), names.contains("Alice Anders"));
        assertTrue(names.toString(), names.contains("Bob Brown"));

        // the user types into the list's search
        list.onSearchQuery("bob");
        names = waitForNames(list, 1);
        assertEquals("[Bob Brown]", names.toString());
    }

    @Test
    public void profileShowsTheContactAndBlocksAndUnblocksIt() throws Exception {
        // the contact list has read the phone's contacts
        ListItemModel listData = new ListItemModel.Builder(ContactPickerType.ADDRESS_BOOK).build();
        ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class,
                SharedHelperHolder.getHelper().createContactPickerIntent(app, listData)).setup().get();
        waitForNames((ContactsListFragment) picker.getSupportFragmentManager()
                .findFragmentByTag(ContactsListFragment.class.getName()), 2);

        // the user opens Bob's profile
        unnamed.ContactUtils.openContactProfile(picker, bob, false);
        Intent open = shadowOf(picker).getNextStartedActivity();
        ContactProfileActivity profile = Robolectric.buildActivity(ContactProfileActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collectTexts(profile.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Bob Brown"));

        // blocks him from the profile's menu: the blocked list shows him
        Toolbar toolbar = profile.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_contact_profile_toggle_block, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Bob Brown]", blockedListNames().toString());

        // and unblocks him: the blocked list no longer shows him
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_contact_profile_toggle_block, 0));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> blockedNames = blockedListNames();
        assertFalse(blockedNames.toString(), blockedNames.contains("Bob Brown"));
    }

    @Test
    public void blockedListShowsABlockedNumberAndATapUnblocksIt() throws Exception {
        // the user blocks Bob's number with the blocked screen's number picker
        ManageBlockedActivity screen = Robolectric.buildActivity(ManageBlockedActivity.class,
                SharedHelperHolder.getHelper().createManageBlockedIntent(app)).setup().get();
        PhoneNumber number = ContactManager.getInstance().getContactById(bob).numbers.get(0);
        screen.onActivityResult(72, Activity.RESULT_OK, new Intent()
                .putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_POINT_PICKER_RESULT", number));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Engine.get().blocked.size());

        // the blocked list shows him; a tap on his row asks to unblock him, and he is unblocked
        ManageBlockedActivity blocked = Robolectric.buildActivity(ManageBlockedActivity.class,
                SharedHelperHolder.getHelper().createManageBlockedIntent(app)).setup().get();
        ContactsListFragment list = (ContactsListFragment) blocked.getSupportFragmentManager()
                .findFragmentByTag(ContactsListFragment.class.getName());
        assertEquals("[Bob Brown]", waitForNames(list, 1).toString());
        ((ViewGroup) list.getRecyclerView()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Engine.get().blocked.toString(), Engine.get().blocked.isEmpty());
        assertFalse(blockedListNames().contains("Bob Brown"));
    }

    @Test
    public void myProfileShowsTheUsersName() throws Exception {
        // the user's own presence, as the onboarding's profile page published it
        PresenceData own = new PresenceData();
        own.setName("Carol Clark");
        COMLibApp.comLibInstance().apis().presence().updateOwnPresenceData(null, own);
        shadowOf(Looper.getMainLooper()).idle();

        // the user opens My profile: it shows the name
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class,
                SharedHelperHolder.getHelper().createMyProfileIntent(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collectTexts(profile.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Carol Clark"));
    }

    /** The names the blocked numbers screen lists */
    private List<String> blockedListNames() throws InterruptedException {
        ManageBlockedActivity blocked = Robolectric.buildActivity(ManageBlockedActivity.class,
                SharedHelperHolder.getHelper().createManageBlockedIntent(app)).setup().get();
        List<String> names = waitForNames((ContactsListFragment) blocked.getSupportFragmentManager()
                .findFragmentByTag(ContactsListFragment.class.getName()), 1);
        return names;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The names the list shows, once it shows the given number of contacts (or after 5 s) */
    private static List<String> waitForNames(ContactsListFragment list, int count) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = list.getRecyclerView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            names.clear();
            collectNames(root, names);
            if (names.size() == count) {
                break;
            }
            Thread.sleep(50);
        }
        return names;
    }

    private static void collectNames(View view, List<String> names) {
        if (view instanceof TextView && view.getId() == R.id.name_text
                && view.getVisibility() == View.VISIBLE) {
            names.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectNames(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }
}
