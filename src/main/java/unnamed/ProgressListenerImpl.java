/*
 * Handles picks from the sketch draw colour picker. A colour pick stores the colour in the shared
 * image options, sets padding to 255 and moves the opacity bar to 32, then refreshes the picker.
 * Only after that does it hide the picker panel and show the draw toolbox.
 */
package unnamed;

import android.view.View;

public class ProgressListenerImpl implements ColorPickerListener {
    public final SketchFragment presenter;

    /**
     * The draw colour picker has no image swatches: an image pick is ignored.
     */
    @Override
    public void onImageSelected(int position) {

    }

    @Override
    public void onColorSelected(int progress) {
        presenter.sketchController.imageOptions.color = progress;
        presenter.sketchController.imageOptions.padding = 255;
        presenter.binding.drawToolbox.opacitySeekBar.setProgress(32);
        presenter.updateColorPicker();
        presenter.toolboxController.setViewVisibility(presenter.binding.drawColorPicker, View.GONE);
        presenter.toolboxController.setViewVisibility(presenter.binding.drawToolbox.getRoot(), View.VISIBLE);
    }

    public ProgressListenerImpl(SketchFragment presenter) {
        this.presenter = presenter;
    }
}
