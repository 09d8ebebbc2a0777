package sg.caltevia.tpg4gvoice;

import android.app.Application;
import android.content.Intent;

import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.wizards.onboarding.ui.DatabaseConfigurationActivity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The start of a set-up app whose engine can't decrypt its databases. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRecoveryJobsTest {

    @Test
    public void anEngineDatabaseErrorOpensTheDatabaseConfigurationScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Engine.get().coreState = COMLibCore.State.ErrorDBCrypt;
        SetUpApp.prepare();
        Robolectric.buildActivity(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, SplashScreenActivity.class.getName())).setup();

        // COMLib's start stops on the engine's state and opens the database configuration screen
        Intent[] opened = new Intent[1];
        SetUpApp.waitFor("the database configuration screen did not open", () -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (DatabaseConfigurationActivity.class.getName().equals(next.getComponent().getClassName())) {
                    opened[0] = next;
                }
            }
            return opened[0] != null;
        });
        DatabaseConfigurationActivity screen = Robolectric.buildActivity(DatabaseConfigurationActivity.class, opened[0]).setup().get();
        assertFalse(screen.isFinishing());
    }
}
