/*
 * Task callback that dismisses the sheet dialer overlay of the given DialerOverlays when the task
 * finishes.
 */
package unnamed;

public class TaskCallbackAdapter2 extends TaskCallback {

    public final DialerOverlays dialerOverlays;

    public TaskCallbackAdapter2(DialerOverlays dialertaas) {
        dialerOverlays = dialertaas;
    }

    @Override
    public void onFinished() {
        dialerOverlays.dismissSheetDialerOverlay();
    }
}
