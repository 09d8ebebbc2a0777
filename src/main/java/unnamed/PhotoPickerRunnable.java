/*
 * Runs one of two actions on an enriched call fragment. The photo picker dialog always offers
 * "select image". It adds "take a photo" only when the device reports at least one camera, and
 * "remove" only when the fragment already has a photo set. The finished dialog is then shown
 * through WmcDialogHelper against the fragment.
 */
package unnamed;

import android.hardware.Camera;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment;
import sg.caltevia.tpg4gvoice.media.camera.CameraUtils;

/**
 * Runs an action on the enriched call fragment: action 0 loads the peer avatar (and name), any other
 * action shows the photo picker dialog.
 */
public final class PhotoPickerRunnable implements Runnable {

	public final EnrichedCallFragment fragment;
	public final int action;

	public PhotoPickerRunnable(EnrichedCallFragment argFragment, int action) {
		this.action = action;
		fragment = argFragment;
	}

	@Override
	public void run() {
		switch (action) {
			case 0:
				fragment.loadPeerInfo();
				break;

			default: {
				EnrichedCallFragment fragment = this.fragment;
				// Throws NullPointerException when the runnable was built with a null fragment,
				// before any dialog is built.
				Objects.requireNonNull(fragment);
				WmcDialog.DialogBuilders.Builder dialogBuilder =
						WmcDialog.builder("sg.caltevia.tpg4gvoice.CALLS_ENRICH_PHOTO_PICKER");
				dialogBuilder.setTitle(2131886351);
				DialogOption.Companion.Builder selectImage =
						DialogOption.createWithId("sg.caltevia.tpg4gvoice.SELECT_IMAGE");
				selectImage.setTitleRes(2131887501);
				dialogBuilder.addOption(selectImage);
				WmcDialog dialog = dialogBuilder.build();
				// On a device with no camera the take-photo option is left out entirely rather
				// than shown disabled.
				if (Camera.getNumberOfCameras() > 0) {
					int cameraId = CameraUtils.DEFAULT_STATE;
					boolean enabled = !CallUtils.isCurrentCallMuted();
					DialogOption.Companion.Builder takePhoto =
							DialogOption.createWithId("sg.caltevia.tpg4gvoice.TAKE_A_PHOTO");
					takePhoto.setTitleRes(2131887502);
					// The take-photo option is still listed while the current call is muted, but
					// disabled.
					takePhoto.isEnable = enabled;
					dialog.addOption(takePhoto);
				}
				// photoSet is read from the fragment at the moment the runnable runs, not when it
				// was created.
				if (fragment.photoSet) {
					DialogOption.Companion.Builder remove =
							DialogOption.createWithId("sg.caltevia.tpg4gvoice.REMOVE");
					remove.setTitleRes(2131886571);
					dialog.addOption(remove);
				}
				WmcDialogHelper.showDialog(fragment, dialog);
				break;
			}
		}
	}
}
