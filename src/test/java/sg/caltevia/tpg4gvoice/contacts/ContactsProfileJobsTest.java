package sg.caltevia.tpg4gvoice.contacts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.chats.ui.composer.GroupChatComposerActivity;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileActivity;

import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.URI;

import unnamed.GroupChatComposerFragment;
import unnamed.SharedHelperHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contacts jobs of the profiles and pickers: the contact editor from a contact's profile (the
 * phone's editor, in the app's Android contacts mode), and the group composer's picker (capable
 * contacts only, several picked). The phone holds three
 * contacts; the app is set up and started through its launcher.
 */
@RunWith(RobolectricTestRunner.class)
// By name: the picker's test runs first, while the app's singletons hold this JVM's first engine's subscriptions
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContactsProfileJobsTest {

    private Application app;

    /** Bob's contact id */
    private long bob;

    @Before
    public void startSetUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        bob = SetUpApp.seedContacts("Alice Anders", "+15551230001", "Bob Brown", "+15551230002",
                "Carol Clark", "+15551230003")[1];
        SetUpApp.launch();
    }

    @Test
    public void aGroupComposersPickerListsTheCapableContactsAndPicksSeveral() throws Exception {
        // the engine knows that Alice and Bob take group chats; Carol's number is not on the service
        GroupChatComposerActivity activity = Robolectric.buildActivity(GroupChatComposerActivity.class,
                SharedHelperHolder.getHelper().createGroupComposerIntent(app, 0)).setup().get();
        GroupChatComposerFragment composer = (GroupChatComposerFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        for (String number : new String[] {"+15551230001", "+15551230002"}) {
            SetUpApp.report(SetUpApp.capabilities(new URI.Builder("tel:" + number, null).build(),
                    CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS, "CHAT", "GROUPCHAT"));
        }
        SetUpApp.waitFor("the picker does not list Alice and Bob", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return row(activity, "Alice Anders") != null && row(activity, "Bob Brown") != null;
        });
        // Carol is left out
        assertFalse(SetUpApp.texts(activity).toString(), SetUpApp.texts(activity).contains("Carol Clark"));

        // the user picks Alice and Bob: both are the group's recipients, and Next is enabled
        row(activity, "Alice Anders").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(activity, "Bob Brown").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> picked = new ArrayList<>();
        for (URI peer : composer.chipsView.getChipPeers()) {
            picked.add(peer.getUsername());
        }
        assertEquals("[+15551230001, +15551230002]", picked.toString());
        Toolbar bar = activity.findViewById(R.id.chat_container_fragment_goa_toolbar);
        assertTrue(bar.getMenu().findItem(R.id.next).isEnabled());
    }

    @Test
    public void profilesEditOpensThePhonesContactEditorOnTheContact() throws Exception {
        // the phone has a contacts app that edits contacts
        SetUpApp.installApp("com.android.contacts", "com.android.contacts.activities.ContactEditorActivity", Intent.ACTION_EDIT, "vnd.android.cursor.item/contact");

        // the user opens Bob's profile from the contacts tab and taps its edit action: the phone's editor opens on him
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        tabs.selectTab("Contacts");
        SetUpApp.waitFor("the contacts tab does not list Bob", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return row(tabs, "Bob Brown") != null;
        });
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before
        }
        row(tabs, "Bob Brown").performClick();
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

    }

    /** The row of a list on the screen that shows the name */
    private static View row(Activity activity, String name) {
        return row(activity.getWindow().getDecorView(), name);
    }

    private static View row(View view, String name) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), name)) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown()) {
            return text.equals(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
