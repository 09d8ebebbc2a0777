/*
 * Handles the keyboard action key on two provisioning screens, with kind choosing the target: 0
 * for the OTP screen and 1 for the ACS login screen. For the done action it calls that screen's
 * submit method. It reports the event as handled only when that call returns false. Any other
 * action is left to the default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity;
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningLoginACSActivity;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    /**
     * Set by whichever constructor is used. Any value other than 0 is treated as the ACS login
     * case.
     */
    public final int kind;
    public final Object target;

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        int codigo;
        int res = kind;
        switch (res) {
            case 0:
                ProvisioningActivity pa = (ProvisioningActivity) target;
                codigo = ProvisioningActivity.STATE_NONE;
                Objects.requireNonNull(pa);
                // 6 is EditorInfo.IME_ACTION_DONE, the same test as in the other branch. Because
                // && short-circuits, sendOtp runs only for that action.
                return actionId == 6 && !pa.sendOtp();
            default:
                ProvisioningLoginACSActivity pla = (ProvisioningLoginACSActivity) target;
                int value = ProvisioningLoginACSActivity.DEFAULT_VALUE;
                Objects.requireNonNull(pla);
                // confirmMsisdn runs only for the done action, and its false result makes this
                // return true.
                return actionId == EditorInfo.IME_ACTION_DONE && !pla.confirmMsisdn();
        }
    }

    public EditorActionHandler(ProvisioningActivity activity) {
        kind = 0;
        target = activity;
    }

    public EditorActionHandler(ProvisioningLoginACSActivity activity) {
        kind = 1;
        this.target = activity;
    }
}
