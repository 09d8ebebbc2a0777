package sg.caltevia.tpg4gvoice.shortcuts;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.chats.ui.composer.SingleChatComposerActivity;
import sg.caltevia.tpg4gvoice.shortcuts.ui.ShortcutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's shortcuts: the ShortcutsManager module publishes the "start chat" shortcut once the app
 * is started and registered; the shortcut opens the new chat's composer. A class of its own: the module is
 * a static singleton made for the first app started in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsJobsTest {

    @Test
    public void startChatShortcutIsPublishedAndOpensTheNewChatComposer() throws Exception {
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        ShortcutManager launcher = app.getSystemService(ShortcutManager.class);
        SetUpApp.waitFor("no shortcut was published", () -> !launcher.getDynamicShortcuts().isEmpty());
        List<ShortcutInfo> shortcuts = launcher.getDynamicShortcuts();
        assertEquals("start_chat", shortcuts.get(0).getId());

        // The user taps it on the launcher: its trampoline, then the new-chat entry (also a launcher entry).
        ShortcutActivity trampoline = Robolectric.buildActivity(ShortcutActivity.class, shortcuts.get(0).getIntent())
                .setup().get();
        Intent next = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(NewSingleChatShortcutActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(trampoline.isFinishing());
        NewSingleChatShortcutActivity newChat = Robolectric.buildActivity(NewSingleChatShortcutActivity.class, next)
                .setup().get();
        Intent composer = shadowOf(newChat).getNextStartedActivity();
        assertEquals(SingleChatComposerActivity.class.getName(), composer.getComponent().getClassName());
        SingleChatComposerActivity screen = Robolectric.buildActivity(SingleChatComposerActivity.class, composer)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE composer " + SetUpApp.texts(screen));
        assertTrue(SetUpApp.texts(screen).toString(), !screen.isFinishing());
    }
}
