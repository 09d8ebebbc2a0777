package sg.caltevia.tpg4gvoice;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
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
        Application app = RuntimeEnvironment.getApplication();
        // The onboarding has run once, the account is provisioned (the engine's configuration file
        // is in place) and the user granted the permissions the app asks for.
        PreferencesManager.getDefaultInstance().putInt("first_run", 0);
        Files.write(new File(app.getFilesDir(), "config.xml").toPath(),
                "<wcl><app><name>tpg4gvoice</name></app></wcl>".getBytes(StandardCharsets.UTF_8));
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashScreenActivity.class.getName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash screen opens nothing", next);
        assertEquals(TabNavActivity.class.getName(), next.getComponent().getClassName());

        // The splash screen asked COMLib to start, on the manager's task thread.
        ControlManagerImpl control = (ControlManagerImpl) ControlManager.getInstance();
        for (int i = 0; i < 400 && !control.isComLibInitialized(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("COMLib was not started", control.isComLibInitialized());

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
