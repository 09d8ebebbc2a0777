package sg.caltevia.tpg4gvoice;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.shadows.Engine;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.wizards.onboarding.ui.DatabaseConfigurationActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The start of a set-up app whose engine can't decrypt its databases. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRecoveryJobsTest {

    @Test
    public void anEngineDatabaseErrorOpensOneDatabaseConfigurationScreenWhereDiscardingGoesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Engine.get().coreState = COMLibCore.State.ErrorDBCrypt;
        SetUpApp.prepare();
        Robolectric.buildActivity(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, SplashScreenActivity.class.getName())).setup();

        // COMLib's start stops on the engine's state and opens the database configuration screen, once (each
        // screen opened comes up as the system brings it).
        List<DatabaseConfigurationActivity> screens = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (DatabaseConfigurationActivity.class.getName().equals(next.getComponent().getClassName())) {
                    screens.add(Robolectric.buildActivity(DatabaseConfigurationActivity.class, next).setup().get());
                }
            }
        }
        assertEquals(1, screens.size());

        // Discarding the databases there lets COMLib start.
        screens.get(0).getBinding().secondButton.performClick();
        SetUpApp.chooseInDialog(screens.get(0), app.getString(R.string.discard_changes));
        SetUpApp.waitFor("COMLib did not start", ((ControlManagerImpl) ControlManager.getInstance())::isComLibInitialized);
    }
}
