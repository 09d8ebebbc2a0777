package sg.caltevia.tpg4gvoice.contacts;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileActivity;
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;

import unnamed.Contact3;
import unnamed.VcardInfoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The actions of a contact's profile, opened from the contacts tab: its capability items (chat, video call) and
 * its menu's "Share contact". The phone holds two contacts; the app is set up and started through its launcher.
 */
@RunWith(RobolectricTestRunner.class)
// By name: the capability items' test runs first, while the app's singletons hold this JVM's first engine's
// subscriptions (the peer's capabilities reach the profile only from that engine).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContactProfileActionsJobsTest {

    private Application app;

    @Before
    public void startSetUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SetUpApp.seedContacts("Alice Anders", "+15551230001", "Bob Brown", "+15551230002");
        SetUpApp.launch();
    }

    @Test
    public void aRegisteredContactsProfileStartsAChatAndAVideoCall() throws Exception {
        // the account may make IP video calls, the phone has a camera; the engine learns that Bob's number takes chats
        // and video calls
        SetUpApp.allowCalls(app);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Engine.get().config.put("/application/services/rcsipvideocallauth", "15");
        URI bob = new URI.Builder("tel:+15551230002", null).build();
        ContactProfileActivity profile = openBobsProfile("RCSIM", "VIDEO");

        // the chat item opens the chat with him
        action(profile, R.id.row_i).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob, chat.getSerializableExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER"));

        // the video call item calls him with video through the engine
        action(profile, R.id.row_v).performClick();
        SetUpApp.waitFor("the engine has no call to Bob", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return Engine.get().calls.containsKey(bob);
        });
        assertTrue(Engine.get().calls.get(bob).getHasVideo());
    }

    @Test
    public void bobsNumberRowOffersItsMessageAction() throws Exception {
        // the row of Bob's number shows its message icon, and the icon opens a conversation with him
        ContactProfileActivity profile = openBobsProfile();
        View[] icon = new View[1];
        SetUpApp.waitFor("Bob's number row shows no message icon", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View row = SetUpApp.find(profile.getWindow().getDecorView(), "+15551230002");
            while (row != null && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            icon[0] = row == null ? null : row.findViewById(R.id.right_icon_holder);
            return icon[0] != null && icon[0].isShown();
        });
        icon[0].performClick();
        Intent message = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), message.getComponent().getClassName());
        assertEquals(new URI.Builder("tel:+15551230002", null).build(),
                message.getSerializableExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER"));
    }

    @Test
    public void shareContactMakesBobsCardForTheContactPicked() throws Exception {
        ContactProfileActivity profile = openBobsProfile();
        Toolbar toolbar = profile.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.menu_contact_profile_track_share_contact).isVisible());
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_contact_profile_track_share_contact, 0));
        ActivityController<ShareWithActionActivity> screen = Robolectric.buildActivity(ShareWithActionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ShareWithActionActivity share = screen.get();
        assertEquals("Bob Brown", ((Contact3) share.shareItems.get(0)).displayName);

        // the user picks Alice on its Composer tab and sends: the card's sheet shows Bob's details, and its send makes
        // his card (what the engine is given for Alice)
        ((TabLayout) share.findViewById(R.id.tab_layout)).getTabAt(0).view.performClick();
        SetUpApp.waitFor("the Composer tab does not list Alice",
                () -> SetUpApp.find(share.getWindow().getDecorView(), "Alice Anders") != null);
        View row = SetUpApp.find(share.getWindow().getDecorView(), "Alice Anders");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(((Toolbar) share.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.menu_item_chat_composer_send, 0));
        Fragment[] sheet = new Fragment[1];
        SetUpApp.waitFor("no card sheet", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sheet[0] = cardSheet(share.getSupportFragmentManager().getFragments());
            return sheet[0] != null && sheet[0].getView() != null;
        });
        List<String> shown = SetUpApp.texts(sheet[0].getView());
        assertTrue(shown.toString(), shown.contains("Bob Brown"));
        Toolbar sheetBar = sheet[0].getView().findViewById(R.id.toolbar);
        assertTrue(sheetBar.getMenu().performIdentifierAction(R.id.action_send, 0));
        File[] cards = new File[1];
        SetUpApp.waitFor("no card was made", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            File[] made = new File(app.getFilesDir(), "misc").listFiles((dir, name) -> name.endsWith(".vcf"));
            cards[0] = made == null || made.length == 0 ? null : made[0];
            return cards[0] != null;
        });
        String card = new String(Files.readAllBytes(cards[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(card, card.contains("Bob Brown") && card.contains("15551230002"));

        // the share screen finishes and closes as the system closes it
        SetUpApp.waitFor("the share screen does not finish", share::isFinishing);
        screen.pause().stop().destroy();
    }

    /** Bob's profile, opened from the contacts tab once the engine has learnt that his number has the features */
    private ContactProfileActivity openBobsProfile(String... features) throws Exception {
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        tabs.selectTab("Contacts");
        SetUpApp.waitFor("the contacts tab does not list Bob", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return ContactsProfileJobsTest.row(tabs, "Bob Brown") != null;
        });
        SetUpApp.report(SetUpApp.capabilities(new URI.Builder("tel:+15551230002", null).build(),
                CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS, features));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before
        }
        ContactsProfileJobsTest.row(tabs, "Bob Brown").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(ContactProfileActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The card's sheet (VcardInfoFragment) among the fragments or theirs */
    private static Fragment cardSheet(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            Fragment found = fragment instanceof VcardInfoFragment ? fragment
                    : fragment.isAdded() ? cardSheet(fragment.getChildFragmentManager().getFragments()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The profile's capability item in the row, once it is shown and enabled */
    private static View action(ContactProfileActivity profile, int row) throws InterruptedException {
        SetUpApp.waitFor("the profile offers no such action: " + SetUpApp.texts(profile), () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View item = profile.findViewById(row);
            return item != null && item.isShown() && item.isEnabled();
        });
        return profile.findViewById(row);
    }
}
