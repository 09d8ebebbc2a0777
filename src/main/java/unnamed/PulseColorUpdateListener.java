package unnamed;

import android.animation.ValueAnimator;

import sg.caltevia.tpg4gvoice.components.PulseImageView;

/**
 * Paints one ring of a PulseImageView in the colour its animator reached; the radius listener of
 * the same ring redraws the view.
 */
public final class PulseColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PulseImageView.Pulse pulse;

    public PulseColorUpdateListener(final PulseImageView.Pulse pulse) {
        this.pulse = pulse;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // The animator runs an ArgbEvaluator over colour ints.
        pulse.paint.setColor((int) animation.getAnimatedValue());
    }
}
