/*
 * Takes a first run to the one-time code step through OnboardingJobsTest.reachTheCodeStep and
 * enters the code from the last SMS the stub server sent to the number. After the engine reaches
 * the terms state, the test opens the terms screen from the helper's intent, rejects the terms and
 * closes the warning. It then checks that the accept button still works and that accepting enables
 * the SIM state.
 */
package sg.caltevia.tpg4gvoice;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.dortatra.wcl.api.SIMManagerDefinitions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import sg.caltevia.tpg4gvoice.provisioning.ProvisioningManager;
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity;
import sg.caltevia.tpg4gvoice.provisioning.ui.terms.TermsAndConditionsActivity;
import stubs.provisioning.ProvisioningServer;
import unnamed.SharedHelperHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The terms rejected on the onboarding: the configuration does not let a rejection go on, so a
 * warning shows; once the user closes it the terms can still be accepted. (A class of its own: a
 * first run per process.)
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingRejectTermsJobsTest {

    @Test
    public void theTermsCanBeAcceptedAfterTheRejectWarning() throws Exception {
        ProvisioningActivity screen = OnboardingJobsTest.reachTheCodeStep();
        List<String> received = ProvisioningServer.get().sentSms.get("+6591234567");
        String sms = received.get(received.size() - 1);
        // The code is taken after the last space of the SMS. For example, "code 123456" gives
        // "123456". With no space, lastIndexOf returns -1 and the whole text is used.
        screen.binding.editDialogEntry.setText(sms.substring(sms.lastIndexOf(' ') + 1));
        screen.binding.editDialogEntry.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // await stops after 400 rounds, about 20 s, without failing, so the assertion on the next
        // line is what reports a timeout.
        OnboardingJobsTest.await(() -> ProvisioningManager.getInstance().provisioningState == 6);
        assertEquals(6, ProvisioningManager.getInstance().provisioningState);

        // This is the intent the terms notification would carry, so the screen opens as it would
        // from a tap.
        Intent terms = SharedHelperHolder.getHelper().createTermsIntent(RuntimeEnvironment.getApplication());
        TermsAndConditionsActivity termsScreen = Robolectric.buildActivity(TermsAndConditionsActivity.class, terms).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The user rejects the terms, then closes the warning with its single button.
        termsScreen.findViewById(R.id.reject_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue("no reject warning shown", warning.isShowing());
        // The warning's single button has the negative action id, and tapping it dismisses the
        // dialog.
        warning.findViewById(R.id.wmc_dialog_action_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the reject warning is still shown", !warning.isShowing());

        View accept = termsScreen.findViewById(R.id.accept_button);
        // The check is on isEnabled rather than visibility, because the warning must leave the
        // button usable, not only shown.
        assertTrue("the accept button stays disabled after the reject warning", accept.isEnabled());
        accept.performClick();
        // An ENABLED SIM state is what counts as the account being provisioned.
        OnboardingJobsTest.await(() -> ProvisioningManager.getInstance().simState == SIMManagerDefinitions.State.ENABLED);
        assertEquals(SIMManagerDefinitions.State.ENABLED, ProvisioningManager.getInstance().simState);
    }
}
