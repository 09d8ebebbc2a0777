/*
 * Defers a dialer action to a CallsDialerFragment. When the can-call flag is false it only
 * refreshes the fragment's action buttons. Otherwise it places a voice call when mode is 0, or a
 * video call for any other mode, to the stored URI.
 */
package unnamed;

import com.dortatra.wcl.URI;

public final class CallsDialerFragmentRunnable implements Runnable {
	/** 0 starts a voice call, any other value a video call. */
	public final int mode;
	public final CallsDialerFragment realRunnable;
	public final boolean arg1;
	public final URI arg2;

	@Override
	public final void run() {
		switch (mode) {
			case 0:
				if (!arg1) {
		        	this.realRunnable.refreshActionButtons();
		        	return;
		        }
		        // Voice calls pass false and null for the two further arguments.
		        this.realRunnable.doVoiceCall(this.arg2, false, null);
		        return;
			default:
				if (!arg1) {
		        	this.realRunnable.refreshActionButtons();
		        	return;
		        }
		        this.realRunnable.doVideoCall(this.arg2);
		        return;
		}
	}

	public CallsDialerFragmentRunnable(CallsDialerFragment realRunnable2, boolean canCall, URI uri, int mode) {
		this.mode = mode;
		this.realRunnable = realRunnable2;
		this.arg1 = canCall;
		this.arg2 = uri;
	}

}
