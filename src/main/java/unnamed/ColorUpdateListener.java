package unnamed;

import android.animation.ValueAnimator;

import sg.caltevia.tpg4gvoice.components.circular.CircularRevealRelativeLayout;

/**
 * Paints the reveal circle in the colour the animator reached and keeps that colour, so a reveal
 * that is cancelled and started again continues from it (BaseCircularRevealActivity).
 */
public final class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularRevealRelativeLayout target;

    public ColorUpdateListener(final CircularRevealRelativeLayout target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // The animator runs an ArgbEvaluator over colour ints.
        target.savedStartColor = (int) animation.getAnimatedValue();
        target.circlePaint.setColor(target.savedStartColor);
        target.invalidate();
    }
}
