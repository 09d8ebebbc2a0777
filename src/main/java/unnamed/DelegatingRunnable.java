/*
 * Runs one of two actions on a calls control fragment: mode 0 disables all of its buttons, and any
 * other mode dismisses its dialer overlay.
 */
package unnamed;

public final class DelegatingRunnable implements Runnable {
    public final int mode;
    public final CallsOngoingControlFragment target;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                target.disableAllButtons();
                return;
            default:
                target.dismissSheetDialerOverlay();
                return;
        }
    }

    public DelegatingRunnable( CallsOngoingControlFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

}
