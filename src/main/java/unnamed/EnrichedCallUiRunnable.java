package unnamed;

import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment;

/**
 * UI work of the call composer posted with runOnUiThread. Type 0 shows the composer photo at the
 * given path (loadPhoto); type 1 applies the peer's capabilities once they arrive (onUriUpdated).
 */
public final class EnrichedCallUiRunnable implements Runnable {

	public final int type;
	public final EnrichedCallFragment fragment;
	public final String filePath;
	public final TransferInfo capabilities;

	public EnrichedCallUiRunnable(EnrichedCallFragment fragment, String filePath) {
		this.type = 0;
		this.fragment = fragment;
		this.filePath = filePath;
		this.capabilities = null;
	}

	public EnrichedCallUiRunnable(EnrichedCallFragment fragment, TransferInfo capabilities) {
		this.type = 1;
		this.fragment = fragment;
		this.filePath = null;
		this.capabilities = capabilities;
	}

	@Override
	public final void run() {
		switch (type) {
			case 0: {
				// The load result reaches EnrichedCallScrollListener.onRevokeResult, which stops the
				// progress wheel and marks the photo set, or restores the photo button on failure.
				UiLog.debug(fragment.logTag, "loadPhoto.runOnUiThread", "load call composer photo: " + filePath);
				EnrichedCallUtils.loadEnrichedCallPhoto(fragment.binding.coverView, filePath,
						new EnrichedCallScrollListener(fragment, 1));
				return;
			}
			default: {
				EnrichedCallFragment fragment = this.fragment;
				// The same readings as CapabilitiesWrapper gives them: RCS enabled, IP voice call,
				// IP video call, and the composer state onActivityCreated uses.
				fragment.isRcs = capabilities.isSent();
				fragment.hasVoip = capabilities.isComplete();
				fragment.hasVideoVoip = capabilities.isRetryable();
				fragment.hasCallComposer = EnrichedCallUtils.getComposerState(capabilities) != 0;
				UiLog.debug(fragment.logTag, "onUriUpdated.runOnUiThread", "capabilities loaded, has call composer: "
						+ fragment.hasCallComposer + ", is rcs: " + fragment.isRcs);

				// Ends what loadCapabilities started: the progress view goes and the loading
				// subtitle gives way to the peer's number.
				ViewAnimations.fadeOut(fragment.binding.progressView, 500);
				fragment.binding.subtitleText.setText(PeerUtils.getDisplayNumber(PeerUtils.fromUri(fragment.peer)));
				fragment.binding.subtitleText.setEnabled(true);

				fragment.setupButtons();
				// setupButtons detaches the subject watcher; it is attached again as onResume does.
				if (fragment.subjectWatcher != null) {
					fragment.binding.includedContent.editText.addTextChangedListener(fragment.subjectWatcher);
				}
				return;
			}
		}
	}
}
