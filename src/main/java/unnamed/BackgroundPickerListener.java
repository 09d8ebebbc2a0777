/*
 * Reacts to picks in the sketch background picker by changing the owning fragment's sketch. A
 * colour pick clears the sketch label, hides the colour picker and applies the colour. An image
 * pick matters only when it is the fragment's default image resource, and then opens a dialog
 * offering the gallery and, when allowed, the camera as the canvas source; any other image
 * resource is ignored.
 */
package unnamed;

import android.hardware.Camera;
import android.view.View;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.media.camera.CameraUtils;

/**
 * <p>
 * <i>ColorPickerListener</i> implementation for the Sketch background picker.
 * </p>
 *
 * @see SketchFragment
 */
public class BackgroundPickerListener implements ColorPickerListener {

    /**
     * Fragment whose controllers, binding and default image resource the callbacks read.
     */
    public final SketchFragment owner;

    /**
     * Instantiates a new Sketch background picker listener.
     *
     * @param fragment Sketch fragment instance.
     */
    public BackgroundPickerListener(final SketchFragment fragment) {
        owner = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onColorSelected(final int i) {
        owner.sketchController.label = null;
        owner.toolboxController.setViewVisibility(owner.binding.backgroundColorPicker, View.GONE);
        owner.setSketchColor(i);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onImageSelected(final int i) {
        if (i == owner.defaultImageRes) {
            final WmcDialog.DialogBuilders.Builder dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.SKETCH_SELECT_BACKGROUND");
            dialogBuilder.setTitle(R.string.sketch_add_canvas_title);
            final DialogOption.Companion.Builder galleryOption = DialogOption.createWithId("sg.caltevia.tpg4gvoice.CHOOSE_FROM_GALLERY");
            galleryOption.setTitleRes(R.string.dialogs_select_gallery_option);
            dialogBuilder.addOption(galleryOption);
            final WmcDialog dialog = dialogBuilder.build();
            // The camera option needs at least one device camera and an unmuted current call;
            // otherwise the dialog offers only the gallery option.
            if (Camera.getNumberOfCameras() > 0) {
                int cameraState = CameraUtils.DEFAULT_STATE;
                if (!CallUtils.isCurrentCallMuted()) {
                    final DialogOption.Companion.Builder cameraOption = DialogOption.createWithId("sg.caltevia.tpg4gvoice.TAKE_A_PHOTO");
                    cameraOption.setTitleRes(R.string.dialogs_select_camera_option);
                    dialog.addOption(cameraOption);
                }
            }
            WmcDialogHelper.showDialog(owner, dialog);
        }
    }

}
