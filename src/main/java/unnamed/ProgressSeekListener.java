/*
 * Applies the brush size from the sketch toolbox seek bar once the user lets go; changes during a
 * drag do nothing.
 */
package unnamed;

import android.widget.SeekBar;

public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SketchFragment host;

    public ProgressSeekListener(SketchFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        // Both values add frameHeight to the progress; only margin is then multiplied by
        // scaleFactor, so progress 10 gives (10 + frameHeight) * scaleFactor.
        this.host.sketchController.imageOptions.margin = (this.host.binding.drawToolbox.brushSizeSeekBar.getProgress() + SketchConstants.frameHeight) * this.host.scaleFactor;
        this.host.sketchController.imageOptions.setValue(this.host.binding.drawToolbox.brushSizeSeekBar.getProgress() + SketchConstants.frameHeight);
    }
}
