package unnamed;

import android.view.View;

/**
 * Clicks of the sketch screen's colors tab (SketchFragment). Mode 0 is the colors toolbox's add
 * button: it opens the draw color picker, where a color of one's own is picked; choosing a color
 * in the toolbox list hides the picker again.
 */
public final class ColorTabClickListener implements View.OnClickListener {

    public final SketchFragment fragment;
    public final int mode;

    public ColorTabClickListener(SketchFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            default:
                fragment.toolboxController.setViewVisibility(fragment.binding.drawColorPicker, View.VISIBLE);
                break;
        }
    }
}
