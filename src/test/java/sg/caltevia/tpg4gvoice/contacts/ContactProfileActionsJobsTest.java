package sg.caltevia.tpg4gvoice.contacts;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;


import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The actions of a contact's profile, opened from the contacts tab: its capability items (chat, video call). The
 * phone holds two contacts; the app is set up and started through its launcher.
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
