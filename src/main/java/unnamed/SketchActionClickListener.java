package unnamed;

import android.view.View;

import sg.caltevia.tpg4gvoice.R;

/**
 * Clicks of the sketch toolbar's buttons (SketchFragment). Mode 1 is the done button: it runs the
 * toolbar's send action (R.id.action_forward_icon), the same as choosing it from the menu.
 */
public final class SketchActionClickListener implements View.OnClickListener {

    public final SketchFragment fragment;
    public final int mode;

    public SketchActionClickListener(SketchFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            default:
                fragment.binding.toolbar.getRoot().getMenu().performIdentifierAction(R.id.action_forward_icon, 0);
                break;
        }
    }
}
