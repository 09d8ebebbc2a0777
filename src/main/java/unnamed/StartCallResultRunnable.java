package unnamed;

import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment;

/**
 * Posted by finishWithResult when starting the call did not succeed: the composer stays open and
 * its call button, which startCall may have disabled, takes clicks again.
 */
public final class StartCallResultRunnable implements Runnable {

	public final EnrichedCallFragment fragment;

	public StartCallResultRunnable(EnrichedCallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.setCallComposerClickable(true);
	}
}
