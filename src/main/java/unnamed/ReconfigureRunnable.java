/*
 * Runs one of two reconfiguration jobs for ControlManagerImpl, chosen by action. Action 0 resets
 * the COMLib instance as the flag bits direct and moves the reconfigure state to 2, then to 3 or
 * 7. Any other action applies the flags to ReconfigurePreferences and moves the state to 1 and
 * then 3. resetAll runs only after state 3 is reached. The constructor takes flags before action.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.reconfigure.ReconfigurePreferences;

public final class ReconfigureRunnable implements Runnable {
    public final int action;
    public final ControlManagerImpl controlManager;
    public final int flags;

    public ReconfigureRunnable(ControlManagerImpl controlManagerImpl, int flags, int action) {
        this.action = action;
        this.controlManager = controlManagerImpl;
        this.flags = flags;
    }

    @Override
    public final void run() {
        int resetFlags;
        switch (this.action) {
            case 0:
                ControlManagerImpl controlManagerImpl = this.controlManager;
                int flags = this.flags;
                // Runs only while a reconfigure is pending in state 1; otherwise it logs and
                // leaves the state as it was.
                if (controlManagerImpl.reconfigureState != 1) {
                    UiLog.warn("ControlManagerImpl", "reconfigure.runnable", "Reconfigure is not pending. currentState=" + controlManagerImpl.reconfigureState);
                    return;
                }
                boolean clearProfileOnly;
                boolean resetSucceeded;
                long flagBits = (long) flags;
                // Bit 16 requests a full reset, bit 2 adds reset flag 1 and bit 4 adds reset flag
                // 2. For example, flags 22 give resetFlags 3 with clearProfileOnly false, and
                // flags 4 give resetFlags 2 with clearProfileOnly true.
                if (Bits.intersects(16L, flagBits)) {
                    clearProfileOnly = false;
                } else {
                    clearProfileOnly = true;
                }
                if (Bits.intersects(2L, flagBits)) {
                    resetFlags = 1;
                } else {
                    resetFlags = 0;
                }
                if (Bits.intersects(4L, flagBits)) {
                    resetFlags |= 2;
                }
                UiLog.debug("ControlManagerImpl", "reconfigure", "Flags=" + resetFlags + ", clearProfileOnly=" + clearProfileOnly);
                // State 2 and the reconfiguring COMLib state are set before the reset, so
                // observers see the work in progress.
                controlManagerImpl.handleNewReconfigureState(2);
                controlManagerImpl.setComLibState(ControlManagerImpl.ComLibState.COMLIB_RECONFIGURING);
                if (COMLibApp.comLibInstanceReset(resetFlags, clearProfileOnly)) {
                    resetSucceeded = true;
                } else {
                    resetSucceeded = false;
                }
                if (resetSucceeded) {
                    // The instance is restarted only when the reset reported success.
                    COMLibApp.comLibInstance().start();
                }
                // After a full reset, the instance's account id is stored under comlib_account_id,
                // whether or not the reset succeeded.
                if (!clearProfileOnly) {
                    int accountId = COMLibApp.comLibInstance().getAccountId();
                    PreferencesManager.getDefaultInstance().putInt("comlib_account_id", accountId);
                }
                // COMLIB_INITIALIZED is restored on both outcomes; a failure ends in state 7
                // without resetAll.
                controlManagerImpl.setComLibState(ControlManagerImpl.ComLibState.COMLIB_INITIALIZED);
                if (!resetSucceeded) {
                    controlManagerImpl.handleNewReconfigureState(7);
                    return;
                } else {
                    controlManagerImpl.handleNewReconfigureState(3);
                    controlManagerImpl.resetAll();
                    return;
                }
            default:
                ControlManagerImpl dataControlManager = this.controlManager;
                int dataFlags = this.flags;
                Objects.requireNonNull(dataControlManager);
                UiLog.debug("ControlManagerImpl", "reconfigureAppData.runnable", "Reconfigure flags=" + dataFlags);
                ReconfigurePreferences.applyFlags(dataFlags);
                // Unlike action 0, this branch does not check the current state and sets 1 then 3
                // directly.
                dataControlManager.handleNewReconfigureState(1);
                dataControlManager.handleNewReconfigureState(3);
                dataControlManager.resetAll();
                return;
        }
    }
}
