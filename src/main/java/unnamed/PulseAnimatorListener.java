/*
 * Keeps a PulseImageView's animator set looping. Each start sets the view's animating flag, and
 * each end restarts the set while that flag is still true.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import sg.caltevia.tpg4gvoice.components.PulseImageView;

public class PulseAnimatorListener extends AnimatorListenerAdapter {

    public final PulseImageView view;

    public PulseAnimatorListener(PulseImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing view.animating elsewhere stops the loop after the current run ends.
        if (view.animating) {
            view.animatorSet.start();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.animating = true;
    }
}
