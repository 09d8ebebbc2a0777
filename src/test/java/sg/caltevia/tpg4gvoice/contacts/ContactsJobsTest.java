package sg.caltevia.tpg4gvoice.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.blacklist.ui.ManageBlockedActivity;
import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer;
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactPickerActivity;
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileActivity;
import sg.caltevia.tpg4gvoice.presence.ui.MyProfileActivity;
import sg.caltevia.tpg4gvoice.vcards.ui.VCardListActivity;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import unnamed.BaseChatFragment;
import unnamed.ChatMessageVcardIncomingBinding;
import unnamed.ContactPickerType;
import unnamed.ListItemModel;
import unnamed.SharedHelperHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the contacts: the phone's contacts in the contact picker and its search, a contact's
 * profile (from the picker, and from the contacts tab with its call), the blocked numbers screen,
 * the user's own profile, a received vCard file and the contacts tab's search and add-contact button. The phone holds two contacts in its contacts
 * provider; the app is set up (onboarding done, permissions granted) and started through its
 * launcher, which starts COMLib.
 */
@RunWith(RobolectricTestRunner.class)
// By name: the contacts tab's call runs first, while the app's singletons still hold this JVM's first engine's
// subscriptions (the peer's capabilities reach the call action only from that engine).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContactsJobsTest {

    private Application app;

    /** Bob's contact id */
    private long bob;

    @Before
    public void startSetUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        bob = SetUpApp.seedContacts("Alice Anders", "+15551230001", "Bob Brown", "+15551230002")[1];
        SetUpApp.launch();
    }

    @Test
    public void pickerListsThePhonesContactsAndItsSearchFindsOne() throws Exception {
        ListItemModel listData = new ListItemModel.Builder(ContactPickerType.ADDRESS_BOOK).build();
        Intent intent = SharedHelperHolder.getHelper().createContactPickerIntent(app, listData);
        ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class, intent).setup().get();
        ContactsListFragment list = (ContactsListFragment) picker.getSupportFragmentManager()
                .findFragmentByTag(ContactsListFragment.class.getName());

        List<String> names = waitForNames(list, 2);
        assertTrue(names.toString(), names.contains("Alice Anders"));
        assertTrue(names.toString(), names.contains("Bob Brown"));
        searchFindsBobAndBackClosesIt(picker, picker.findViewById(R.id.toolbar), list);
    }

    @Test
    public void contactsTabsSearchFindsAContactAndBackClosesIt() throws Exception {
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        tabs.selectTab("Contacts");
        shadowOf(Looper.getMainLooper()).idle();
        ContactsListFragment list = (ContactsListFragment) tabs.getTabFragment("Contacts");
        waitForNames(list, 2);
        searchFindsBobAndBackClosesIt(tabs, tabs.binding.toolbar, list);
        assertEquals("Contacts", tabs.selectedTabName);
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
        List<String> texts = SetUpApp.texts(profile);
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
    public void blockedListsAddButtonBlocksANumberPickedAndATapUnblocksIt() throws Exception {
        // the user taps the blocked screen's add button and picks Bob's number in the number picker it opens
        ManageBlockedActivity screen = Robolectric.buildActivity(ManageBlockedActivity.class,
                SharedHelperHolder.getHelper().createManageBlockedIntent(app)).setup().get();
        CustomFabContainer add = screen.findViewById(R.id.fab_container);
        assertEquals(app.getString(R.string.cd_fab_add_blocked), add.fab.getContentDescription());
        add.fab.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class, pick.intent).setup().get();
        ContactsListFragment numbers = (ContactsListFragment) picker.getSupportFragmentManager()
                .findFragmentByTag(ContactsListFragment.class.getName());
        waitForNames(numbers, 2);
        row(numbers, "Bob Brown").performClick();
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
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
    public void myProfileOpensFromTheStartAndSavesTheEditedName() throws Exception {
        // the user opens My profile before any presence was published: the name is empty
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class,
                SharedHelperHolder.getHelper().createMyProfileIntent(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = profile.findViewById(R.id.name_input);
        assertEquals("", name.getText().toString());

        // types a name and saves it: the engine has it in the user's own presence
        name.setText("Carol Clark");
        Toolbar toolbar = profile.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_my_profile_editing_allowed, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Carol Clark", COMLibApp.comLibInstance().apis().presence().getOwnPresenceData().getName());

        // My profile, opened again, shows it
        profile = Robolectric.buildActivity(MyProfileActivity.class,
                SharedHelperHolder.getHelper().createMyProfileIntent(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = SetUpApp.texts(profile);
        assertTrue(texts.toString(), texts.contains("Carol Clark"));
    }

    @Test
    public void receivedVCardFileShowsInTheChatAndOpensItsList() throws Exception {
        // Alice sends a vCard file of four contacts; the engine takes it in and reports it
        URI alice = new URI.Builder("tel:+15551230001", null).build();
        StringBuilder cards = new StringBuilder();
        for (String name : new String[] {"Dan Dale", "Eve Ellis", "Fay Ford", "Gus Grant"}) {
            cards.append("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:").append(name).append("\r\nTEL;TYPE=CELL:+1555\r\nEND:VCARD\r\n");
        }
        FileTransferInfo received = Engine.get().receiveFile(alice, "friends.vcf",
                cards.toString().getBytes(StandardCharsets.UTF_8), new MediaType("text/vcard"));

        // the chat shows its first three contacts; a tap on the row's "more" opens the file's vCard list
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
                SharedHelperHolder.getHelper().createChatIntent(app, alice)).setup().get();
        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();
        SetUpApp.waitFor("the chat does not show the vCard file's contacts", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            BaseMessageItem item = fileItem(fragment, received.getId());
            return item != null && item.binding != null
                    && ((ChatMessageVcardIncomingBinding) item.binding).captionText.getVisibility() == View.VISIBLE;
        });
        ChatMessageVcardIncomingBinding row = (ChatMessageVcardIncomingBinding) fileItem(fragment, received.getId()).binding;
        assertEquals("Dan Dale", row.footerLayout.titleText.getText().toString());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before (the main tabs)
        }
        row.captionText.performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(VCardListActivity.class.getName(), list.getComponent().getClassName());
        VCardListActivity vCards = Robolectric.buildActivity(VCardListActivity.class, list).setup().get();
        RecyclerView rows = vCards.findViewById(R.id.recycler_view);
        SetUpApp.waitFor("the vCard list does not show the contacts", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rows.getAdapter() != null && SetUpApp.texts(vCards).containsAll(Arrays.asList("Dan Dale", "Eve Ellis"));
        });
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    @Test
    public void addressBookTabOpensAProfileWithTheEnginesCapabilitiesAndItsCallReachesTheEngine() throws Exception {
        // the account may make IP calls
        Engine engine = Engine.get();
        SetUpApp.allowCalls(app);
        // the user opens the Contacts tab and taps Bob
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.selectTab("Contacts");
        shadowOf(Looper.getMainLooper()).idle();
        ContactsListFragment list = (ContactsListFragment) tabs.getTabFragment("Contacts");
        waitForNames(list, 2);
        // the engine learns that Bob's number takes them
        URI number = new URI.Builder("tel:+15551230002", null).build();
        SetUpApp.report(SetUpApp.capabilities(number, CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS, "IPCALL"));

        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before
        }
        row(list, "Bob Brown").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactProfileActivity.class.getName(), open.getComponent().getClassName());

        // the profile offers his number's IP call, as the engine reports it, and its call action calls him through the engine
        ContactProfileActivity profile = Robolectric.buildActivity(ContactProfileActivity.class, open).setup().get();
        SetUpApp.waitFor("the profile shows no call action", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View call = profile.findViewById(R.id.row_a);
            return call != null && call.isShown();
        });
        View call = profile.findViewById(R.id.row_a);
        assertTrue(SetUpApp.texts(profile).toString(), call.isEnabled());
        assertEquals(app.getString(R.string.voice_call_ip_call),
                ((TextView) call.findViewById(R.id.action_label)).getText().toString());
        call.performClick();
        SetUpApp.waitFor("the engine has no call to Bob", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return engine.calls.containsKey(number);
        });
    }

    @Test
    public void contactsTabsFloatingButtonOpensThePhonesEditorForANewContact() throws Exception {
        // the phone has a contacts app that adds contacts
        SetUpApp.installApp("com.android.contacts", "com.android.contacts.activities.ContactEditorActivity",
                Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_TYPE);
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        tabs.selectTab("Contacts");
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before
        }
        // the user taps the tab's floating button, "Add contact": the phone's editor opens for a new contact
        View fab = tabs.binding.fabContainer.fab;
        assertEquals(View.VISIBLE, tabs.binding.fabContainer.getVisibility());
        assertEquals(app.getString(R.string.action_add_contact), fab.getContentDescription());
        fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, add.getType());
    }

    private static BaseMessageItem fileItem(BaseChatFragment fragment, int id) {
        return SetUpApp.messageItem(fragment, Engine.TYPE_FILE_TRANSFER, id);
    }

    /**
     * The user taps the toolbar's search and types a name no contact has: the list shows no contact but its note.
     * Back closes the search, and the list shows all again; Bob's name typed in the search shows him alone.
     */
    private void searchFindsBobAndBackClosesIt(Activity screen, Toolbar toolbar, ContactsListFragment list)
            throws InterruptedException {
        MenuItem search = toolbar.getMenu().findItem(R.id.action_search);
        for (String name : new String[] {"zed", "bob"}) {
            assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_search, 0));
            ((TextView) search.getActionView().findViewById(androidx.appcompat.R.id.search_src_text)).setText(name);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            if (name.equals("zed")) {
                assertEquals("[" + app.getString(R.string.queried_contacts_result_not_in_sms) + "]",
                        waitForNames(list, 1).toString());
                View decor = screen.getWindow().getDecorView();
                decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                assertFalse(search.isActionViewExpanded());
                assertEquals(2, waitForNames(list, 2).size());
            }
        }
        assertEquals("[Bob Brown]", waitForNames(list, 1).toString());
        assertFalse(screen.isFinishing());
    }

    /** The list's row that shows the name */
    private static View row(ContactsListFragment list, String name) {
        ViewGroup rows = (ViewGroup) list.getRecyclerView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> names = new ArrayList<>();
            collectNames(rows.getChildAt(i), names);
            if (names.contains(name)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The names the blocked numbers screen lists */
    private List<String> blockedListNames() throws InterruptedException {
        ManageBlockedActivity blocked = Robolectric.buildActivity(ManageBlockedActivity.class,
                SharedHelperHolder.getHelper().createManageBlockedIntent(app)).setup().get();
        List<String> names = waitForNames((ContactsListFragment) blocked.getSupportFragmentManager()
                .findFragmentByTag(ContactsListFragment.class.getName()), 1);
        return names;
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
