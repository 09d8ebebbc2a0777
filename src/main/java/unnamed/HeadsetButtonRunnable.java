/*
 * Runs one of two actions on a CallsOngoingControlFragment, chosen by mode. Mode 0 clears the
 * ready state and clicks the end-call button; any other mode starts video sharing.
 */
package unnamed;

import android.view.View;

public final class HeadsetButtonRunnable implements Runnable {

    public final CallsOngoingControlFragment owner;
    public final int mode;

    public HeadsetButtonRunnable(CallsOngoingControlFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                CallsOngoingControlFragment callsOngoingControlFragment = this.owner;
                callsOngoingControlFragment.setReady(false);
                // If the fragment has no view or the button is missing, only the ready flag
                // changes. performClick sends the end request through the button's own click
                // handling.
                if (callsOngoingControlFragment.getView() != null) {
                    View button = callsOngoingControlFragment.getView().findViewById(R.id.call_control_layout_end_call);
                    if (button != null) {
                        UiLog.debug(callsOngoingControlFragment.logTag, "headsetMediaButtonPressed.runOnUiThread", "request end call from headset button");
                        button.performClick();
                    }
                }
                break;
            }
            default: {
                CallsOngoingControlFragment callsOngoingControlFragment = this.owner;
                callsOngoingControlFragment.startVideoShare();
                break;
            }
        }
    }
}
