package sg.caltevia.tpg4gvoice.settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.settings.ui.SettingsListActivity;

import unnamed.SettingsListFragment;

import static org.junit.Assert.assertTrue;

/**
 * The jobs of the settings: the settings list of a set-up app.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Test
    public void settingsListShowsTheSettings() throws Exception {
        // A set-up app (onboarding done, account provisioned, permissions granted) started from the launcher.
        SetUpApp.launch();

        SettingsListActivity activity = Robolectric.buildActivity(SettingsListActivity.class).setup().get();
        SettingsListFragment top = (SettingsListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.masterFragmentContainer);
        assertTrue("the settings list is empty", top.adapter.getItemCount() > 0);
        assertTrue("the app's settings are not listed", top.adapter.indexOfKey("joyn_settings") >= 0);
    }
}
