package sg.caltevia.tpg4gvoice.settings;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.dialogs.ui.WMCDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.calls.ui.CallsActivity;
import sg.caltevia.tpg4gvoice.settings.ui.SettingsListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.settings.SettingsJobsTest.row;

/**
 * An SS-code row of the calls settings dials its code once the user confirms. A class of its own: the call
 * goes through the calls singletons, which hear only this JVM's first engine.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialJobsTest {

    @Test
    public void anSsCodeRowDialsItsCodeOnContinue() throws Exception {
        // The account may make IP calls (the code is dialled as a VoIP call); a phone always has a battery state.
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.allowCalls(app);

        // Settings, calls, call forwarding, unconditional: the check-status row asks first.
        SettingsListActivity list = Robolectric.buildActivity(SettingsListActivity.class).setup().get();
        row(list, R.id.masterFragmentContainer, "joyn_settings").itemView.performClick();
        for (String key : new String[] {"calls_settings", "call_forwarding_sscode", "call_forwarding_sscode_unconditional",
                "call_forwarding_sscode_unconditional_check_status"}) {
            row(list, R.id.slaveFragmentContainer, key).itemView.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        WMCDialogFragment ask = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            ask = f instanceof WMCDialogFragment ? (WMCDialogFragment) f : ask;
        }
        assertNotNull("no confirmation was asked", ask);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before the tap
        }

        // Continue dials *#21# as a VoIP call: the call screen opens (the stand-in's network answers no USSD).
        SetUpApp.find(ask.getDialog().getWindow().getDecorView(), "Continue").performClick();
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertNotNull("the call screen was not opened", screen);
        assertEquals(CallsActivity.class.getName(), screen.getComponent().getClassName());
    }
}
