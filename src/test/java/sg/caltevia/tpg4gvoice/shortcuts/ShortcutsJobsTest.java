package sg.caltevia.tpg4gvoice.shortcuts;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import unnamed.SingleChatComposerFragment;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.provisioning.ProvisioningManager;
import sg.caltevia.tpg4gvoice.chats.ui.composer.SingleChatComposerActivity;
import sg.caltevia.tpg4gvoice.shortcuts.ui.ShortcutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's shortcuts: the ShortcutsManager module publishes the "start chat" shortcut when it builds
 * them with the app started and registered, and its tap opens the new chat's composer; the launcher's second
 * entry (new chat) asks for the new chat's composer. A class of its own, the publishing test first: the
 * module is a static singleton made for the first app started in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShortcutsJobsTest {

    @Before
    public void seedContacts() {
        SetUpApp.seedContacts("Bob Brown", "+15551230002");
    }

    @Test
    public void launcherGetsTheStartChatShortcutOnceRegisteredAndItsTapOpensTheNewChatComposer() throws Exception {
        SetUpApp.launch();
        ShortcutManager launcher = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // A message comes in once the app is registered: the module builds the shortcuts again.
        SetUpApp.waitFor("the app is not registered", ((ControlManagerImpl) ControlManager.getInstance())::isRegistered);
        URI peer = new URI.Builder("tel:+15550001", null).build();
        Engine.get().addMessage(peer, null, peer, "hi", new MediaType("text/plain"), true, 1, 0);
        SetUpApp.waitFor("no shortcut was published", () -> !launcher.getDynamicShortcuts().isEmpty());
        List<ShortcutInfo> shortcuts = launcher.getDynamicShortcuts();
        assertEquals("start_chat", shortcuts.get(0).getId());
        Intent tap = shortcuts.get(0).getIntent();
        assertEquals(ShortcutActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHORTCUT_ACTION", -1));

        // The user taps it: the trampoline (provisioning done) opens the new-chat entry, which asks for the composer.
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the start opened
        }
        ShortcutActivity trampoline = Robolectric.buildActivity(ShortcutActivity.class, tap).setup().get();
        SetUpApp.waitFor("the shortcut opens nothing (provisioning state "
                + ProvisioningManager.getInstance().provisioningState + ")", trampoline::isFinishing);
        Intent entry = shadowOf(app).getNextStartedActivity();
        NewSingleChatShortcutActivity newChat = Robolectric.buildActivity(NewSingleChatShortcutActivity.class, entry)
                .setup().get();
        assertEquals(SingleChatComposerActivity.class.getName(),
                shadowOf(newChat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newChatLauncherEntryAsksForTheNewChatComposer() throws Exception {
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the start opened
        }
        Intent entry = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, NewSingleChatShortcutActivity.class.getName());
        NewSingleChatShortcutActivity newChat = Robolectric.buildActivity(NewSingleChatShortcutActivity.class, entry)
                .setup().get();
        Intent composer = shadowOf(newChat).getNextStartedActivity();
        assertEquals(SingleChatComposerActivity.class.getName(), composer.getComponent().getClassName());
        assertTrue(newChat.isFinishing());
        SingleChatComposerActivity screen = Robolectric.buildActivity(SingleChatComposerActivity.class, composer).setup().get();
        SetUpApp.waitFor("the composer does not list Bob", () -> SetUpApp.find(screen.getWindow().getDecorView(), "Bob Brown") != null);
        View row = SetUpApp.find(screen.getWindow().getDecorView(), "Bob Brown");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        SingleChatComposerFragment fragment = (SingleChatComposerFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        SetUpApp.waitFor("Bob is not the recipient", () -> SetUpApp.find(fragment.chipsView.container, "Bob Brown") != null);
    }
}
