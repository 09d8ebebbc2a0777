package unnamed;

import android.view.View;

/**
 * Clicks of the sketch toolbar's color button (SketchFragment). Mode 1 opens the draw color picker
 * in place of the toolbar; choosing a color hides the picker and shows the toolbar again.
 */
public final class SketchColorClickListener implements View.OnClickListener {

    public final SketchFragment fragment;
    public final int mode;

    public SketchColorClickListener(SketchFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            default:
                fragment.toolboxController.setViewVisibility(fragment.binding.toolbar.getRoot(), View.GONE);
                fragment.toolboxController.setViewVisibility(fragment.binding.drawColorPicker, View.VISIBLE);
                break;
        }
    }
}
