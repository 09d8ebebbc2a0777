/*
 * Turns the opacity seek bar into an alpha value for the sketch tool. On each progress change it
 * scales the bar's progress into the range 10 to 255, stores the result on the sketch controller's
 * image options and repaints the colour preview. Releasing the thumb refreshes the colour picker.
 */
package unnamed;

import android.widget.SeekBar;

public class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SketchFragment mSketchFragment;

    public AlphaSeekBarListener(SketchFragment sketchFragment) {
        this.mSketchFragment = sketchFragment;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        // Reads the bar's own progress and ignores the value argument. For example, progress 20
        // gives 160, progress 1 gives 8, which is raised to 10, and progress 40 gives 320, which
        // is capped at 255.
        int progress = this.mSketchFragment.binding.drawToolbox.opacitySeekBar.getProgress() * 8;
        if (progress <= 10) {
            progress = 10;
        }
        StyledItem styledItem = this.mSketchFragment.sketchController.imageOptions;
        if (progress >= 255) {
            progress = 255;
        }
        // The clamped alpha is kept in the options' padding field and passed to the preview
        // together with the current colour.
        styledItem.padding = progress;
        this.mSketchFragment.binding.drawToolbox.colorView.setColor(styledItem.color, progress);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.mSketchFragment.updateColorPicker();
    }
}
