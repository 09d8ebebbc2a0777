/*
 * Click listener that branches on an int type: type 0 animates the clicked view and restyles the
 * dialer's scroll-to-top button for wide or compact screens, and any other value runs the dialer's
 * default action.
 */
package unnamed;

import android.view.View;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public final class CallsDialerClickHandler implements View.OnClickListener{

	public final int type;
	public final CallsDialerFragment target;

	public CallsDialerClickHandler(CallsDialerFragment callsDialerFragment,
			int i2) {
		this.type = i2;
		this.target = callsDialerFragment;
	}

	@Override
	public final void onClick(View view) {
        switch (type){
            case 0:
                CallsDialerFragment target1 = target;
				Objects.requireNonNull(target1);
                ViewAnimations.animateClick(view);
                // A wide screen or a tablet both take the wide branch.
                if (CoreUtils.isWideScreen(target1.getContext()) || DeviceUtils.isTablet()) {
                    ViewAnimations.updateForWideScreen(target1.getScrollToTopButton());
                } else {
                    ViewAnimations.updateForCompactScreen(target1.getScrollToTopButton());
                }
                break;
            default:
                target.doDialerClickAction(target.getDefaultAction());
        }
	}
}
