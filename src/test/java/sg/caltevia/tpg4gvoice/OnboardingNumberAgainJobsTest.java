package sg.caltevia.tpg4gvoice;

import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.caltevia.tpg4gvoice.provisioning.ProvisioningManager;
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity;
import unnamed.UserInputController;

import static org.junit.Assert.assertEquals;

/**
 * The number asked for again on the code step: after the server dropped the code (wrong codes), the
 * engine asks for the number again and the screen offers the one the user confirmed. (A class of its
 * own: a first run per process.)
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingNumberAgainJobsTest {

    @Test
    public void theNumberAskedAgainIsOfferedWithoutTheShownPrefix() throws Exception {
        ProvisioningActivity screen = OnboardingJobsTest.reachTheCodeStep();
        // The user types a wrong code four times: the server drops the code after three, then has none.
        for (int i = 0; i < 4; i++) {
            OnboardingJobsTest.await(() -> UserInputController.otpCallback != null);
            screen.binding.editDialogEntry.setText("00000" + i);
            screen.binding.editDialogEntry.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        OnboardingJobsTest.await(() -> ProvisioningManager.getInstance().provisioningState == 2 && screen.getMsisdnLayoutShown());
        assertEquals(2, ProvisioningManager.getInstance().provisioningState);
        // The country code is shown beside the field, the field holds the national number.
        assertEquals("91234567", screen.binding.editDialogEntry.getText().toString());
    }
}
