package unnamed;

import android.animation.ValueAnimator;

import sg.caltevia.tpg4gvoice.components.circular.CircularRevealCardView;

/**
 * Keeps the reveal radius that the card's animator reached, so a reveal that is cancelled and
 * started again continues from there (CircularRevealCardView.startReveal).
 */
public final class RadiusUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularRevealCardView target;

    public RadiusUpdateListener(final CircularRevealCardView target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // The animator is an ofInt on "radius", so its values are Integers.
        target.savedStartRadius = (int) animation.getAnimatedValue();
    }
}
