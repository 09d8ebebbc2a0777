/*
 * Once a second, sets the fragment's status text to the formatted time since its holdStartTime,
 * unless the fragment reports it is hovering.
 */
package unnamed;

import android.os.SystemClock;

import sg.caltevia.tpg4gvoice.calls.postcall.PostCallFragment;

public class CallTimerUpdater implements Runnable {

	public final PostCallFragment callPresenter;

	public CallTimerUpdater(PostCallFragment callPresenter) {
		this.callPresenter = callPresenter;
	}

	@Override
	public void run() {
		if (!callPresenter.isHovering) {
			long holdTimeElapsed = SystemClock.uptimeMillis() - callPresenter.holdStartTime;
			callPresenter.statusText.setText(MediaUris.formatDuration(holdTimeElapsed));
		}
		// This is reposted even while hovering, so the loop only stops if this runnable is removed
		// from the handler.
		callPresenter.handler.postDelayed(this, 1000L);
	}
}
