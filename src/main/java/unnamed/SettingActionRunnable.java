/*
 * Defines a Runnable that starts a call through an ActionButtonsSettingProvider, using the call
 * parameters given at construction. The constructor's kind selects a branch in run. Each branch,
 * including the default for any other value, calls startCall with the stored parameters, so the
 * outcome does not depend on kind.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.settings.ActionButtonsSettingProvider;

public final class SettingActionRunnable implements Runnable {
    public final int kind;
    public final ActionButtonsSettingProvider provider;
    public final StartCallParams parameters;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ActionButtonsSettingProvider actionButtonsSettingProvider = this.provider;
                StartCallParams callStartParams = this.parameters;
                Capability[] actionTypes = ActionButtonsSettingProvider.actionTypes;
                actionButtonsSettingProvider.startCall(callStartParams);
                return;
            }
            case 1: {
                ActionButtonsSettingProvider actionButtonsSettingProvider = this.provider;
                StartCallParams callStartParams = this.parameters;
                Capability[] actionTypes = ActionButtonsSettingProvider.actionTypes;
                actionButtonsSettingProvider.startCall(callStartParams);
                return;
            }
            default: {
                ActionButtonsSettingProvider actionButtonsSettingProvider = this.provider;
                StartCallParams callStartParams = this.parameters;
                Capability[] actionTypes = ActionButtonsSettingProvider.actionTypes;
                actionButtonsSettingProvider.startCall(callStartParams);
                return;
            }
        }
    }

    /**
     * kind is stored as given with no range check, since every value reaches a branch that starts
     * the call.
     */
    public SettingActionRunnable(ActionButtonsSettingProvider actionButtonsSettingProvider, StartCallParams callStartParams, int i) {
        this.kind = i;
        this.provider = actionButtonsSettingProvider;
        this.parameters = callStartParams;
    }
}
