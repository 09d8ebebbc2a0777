/*
 * Starts an already set-up app from the launcher while the shadow engine reports that it can't
 * decrypt its databases, then starts by hand every screen the app asks for, as the system would.
 * It checks that exactly one database configuration screen and one main tab screen come up. It
 * then discards the databases through that screen's dialog and waits until COMLib starts and the
 * chat tab is visible. The waits use SetUpApp's helpers, and uncaught exceptions from other
 * threads are gathered and checked at the end.
 */
package sg.caltevia.tpg4gvoice;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.shadows.Engine;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.wizards.onboarding.ui.DatabaseConfigurationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start of a set-up app whose engine can't decrypt its databases. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRecoveryJobsTest {

    @Test
    public void anEngineDatabaseErrorOpensOneDatabaseConfigurationScreenWhereDiscardingGoesOnToTheChats() throws Exception {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // Exceptions on threads without their own handler, such as task or engine threads, would
        // not fail the test by themselves, so the handler collects them for the check at the end.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        Application app = RuntimeEnvironment.getApplication();
        // The state has to be set before the splash screen is built, because launching it is what
        // sets off COMLib's start.
        Engine.get().coreState = COMLibCore.State.ErrorDBCrypt;
        SetUpApp.prepare();
        Robolectric.buildActivity(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, SplashScreenActivity.class.getName())).setup();

        // The splash screen opens the main screen, and COMLib's start stops on the engine's state and opens the database
        // configuration screen over it, once (each screen opened comes up as the system brings it).
        List<Activity> screens = new ArrayList<>();
        // Sixty rounds of 50 ms real sleep plus 50 ms of looper time give background threads about
        // 3 s. Each round starts every intent queued so far, because a screen just started can
        // start others.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Robolectric only records the intents it is asked to start, so each one is built and
            // set up here and kept for the assertion.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.add(Robolectric.buildActivity(type, next).setup().get());
            }
        }
        // Sorting by simple name makes the check independent of start order:
        // "DatabaseConfigurationActivity" sorts before "TabNavActivity", which gives indexes 0 and
        // 1 below.
        screens.sort(Comparator.comparing(a -> a.getClass().getSimpleName()));
        assertEquals(List.of(DatabaseConfigurationActivity.class, TabNavActivity.class),
                screens.stream().map(Object::getClass).collect(Collectors.toList()));
        DatabaseConfigurationActivity screen = (DatabaseConfigurationActivity) screens.get(0);
        TabNavActivity tabs = (TabNavActivity) screens.get(1);

        // Discarding the databases there lets COMLib start: the screen closes on the main screen, which shows the chats.
        screen.getBinding().secondButton.performClick();
        // chooseInDialog waits up to 20 s for a WMCDialogFragment offering the discard label and
        // taps it, or the nearest clickable parent of it.
        SetUpApp.chooseInDialog(screen, app.getString(R.string.discard_changes));
        SetUpApp.waitFor("COMLib did not start", ((ControlManagerImpl) ControlManager.getInstance())::isComLibInitialized);
        SetUpApp.waitFor("the main screen shows no chats", () -> tabs.getTabFragment("Chat") != null
                && tabs.getTabFragment("Chat").isVisible());
        assertTrue(screen.isFinishing());
        assertTrue("uncaught: " + uncaught, uncaught.isEmpty());
    }
}
