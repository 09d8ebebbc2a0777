/*
 * Defers showing a WmcDialog on an OngoingCallActionsFragment until run is called. Both the
 * fragment and the dialog are fixed at construction.
 */
package unnamed;

import java.util.Objects;

public final class ShowCallDialogRunnable implements Runnable {

    public final int kind;
    public final OngoingCallActionsFragment target;
    public final WmcDialog argument;

    @Override
    public final void run() {
        // Every value of kind, 0 or any other, leads to the same checks and call. requireNonNull
        // throws NullPointerException if target or argument is null, before the dialog is shown.
        switch (kind) {
            case (0): {
                OngoingCallActionsFragment target = this.target;
                WmcDialog argument = this.argument;
                Objects.requireNonNull(target);
                Objects.requireNonNull(argument);
                WmcDialogHelper.showDialog(target, argument);
                return;
            }
            default: {
                OngoingCallActionsFragment target = this.target;
                WmcDialog argument = this.argument;
                Objects.requireNonNull(target);
                Objects.requireNonNull(argument);
                WmcDialogHelper.showDialog(target, argument);
            }
        }
    }

    public ShowCallDialogRunnable(OngoingCallActionsFragment target, WmcDialog argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
