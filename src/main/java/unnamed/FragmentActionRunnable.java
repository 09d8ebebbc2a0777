/*
 * Runnable carrying a CallScreenFragment, a call and an action code: 0 shows the call view, 1
 * switches the screen to its ended state, and any other code logs the call and terminates the
 * activity.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import sg.caltevia.tpg4gvoice.components.PulseImageView;

public final class FragmentActionRunnable implements Runnable {
    public final int action;
    public final CallScreenFragment fragment;
    public final CallBase state;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.fragment.showCallView(this.state);
                return;
            case 1:
                CallScreenFragment callScreenFragment = this.fragment;
                CallBase wmcCall = this.state;
                TextView callStateView = (TextView) callScreenFragment.getView().findViewById(R.id.call_state);
                List<ChatItemBinder> resolvers = UiHelper.handlers;
                // A null call falls back to a fixed string resource; otherwise the call's handler
                // supplies the disconnect reason text.
                callStateView.setText(wmcCall == null ? 2131886375 : UiHelper.findCallHandler(wmcCall).getDisconnectReasonRes(wmcCall));
                ((ImageView) callScreenFragment.getView().findViewById(R.id.wifi_call)).setImageDrawable(null);
                ScrollView scrollView = callScreenFragment.enrichedCallView;
                if (scrollView != null) {
                    // 0 is View.VISIBLE; the enriched view is shown but its components are
                    // disabled for this call.
                    scrollView.setVisibility(0);
                    callScreenFragment.enrichedCallView.setUiComponentsDisabled(wmcCall);
                }
                ((PulseImageView) callScreenFragment.getView().findViewById(R.id.call_avatar)).animating = false;
                ProximityLockUtils.removeProximityLock();
                return;
            default:
                CallScreenFragment callScreenFragment2 = this.fragment;
                CallBase state = this.state;
                // The call is described in the log under the fragment's own tag before
                // terminateActivity receives it.
                UiLog.debug(callScreenFragment2.logTag, "terminateActivity", ToStringUtils.describeWmcCall(state));
                callScreenFragment2.terminateActivity(state);
                return;
        }
    }

    public FragmentActionRunnable(CallScreenFragment callScreenFragment, CallBase call, int i) {
        this.action = i;
        this.fragment = callScreenFragment;
        this.state = call;
    }
}
