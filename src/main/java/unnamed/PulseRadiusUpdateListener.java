package unnamed;

import android.animation.ValueAnimator;

import sg.caltevia.tpg4gvoice.components.PulseImageView;

/**
 * Moves one ring of a PulseImageView to the radius its animator reached and redraws the view
 * (BackPressedAction's pulse animation).
 */
public final class PulseRadiusUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PulseImageView view;
    public final PulseImageView.Pulse pulse;

    public PulseRadiusUpdateListener(final PulseImageView view, final PulseImageView.Pulse pulse) {
        this.view = view;
        this.pulse = pulse;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // The animator is an ofInt, so its values are Integers.
        pulse.radius = (int) animation.getAnimatedValue();
        view.invalidate();
    }
}
