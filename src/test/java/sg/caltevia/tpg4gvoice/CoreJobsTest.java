package sg.caltevia.tpg4gvoice;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.permissions.NoPermissionsActivity;

import unnamed.PreferencesManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the core: the start of a set-up app (onboarding done, permissions granted) through
 * the launcher to the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    @Test
    public void launcherOpensTheTabsOfASetUpApp() throws Exception {
        // The onboarding has run once, the account is provisioned and the permissions are granted;
        // the splash screen opens the tabs and asks COMLib to start.
        SplashScreenActivity splash = SetUpApp.launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash screen opens nothing", next);
        assertEquals(TabNavActivity.class.getName(), next.getComponent().getClassName());

        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, tabs.binding.bottomNavigation.getMenu().size());
        assertEquals("Chat", tabs.selectedTabName);
        Fragment chats = tabs.getTabFragment("Chat");
        assertNotNull("the first tab shows no fragment", chats);
        assertTrue(chats.isVisible());
    }

    @Test
    public void launcherAsksForThePermissionsStillMissing() {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesManager.getDefaultInstance().putInt("first_run", 0);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashScreenActivity.class.getName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash screen opens nothing", next);
        assertEquals(NoPermissionsActivity.class.getName(), next.getComponent().getClassName());
    }
}
