/*
 * Routes each frame of a value animator to one of several targets, chosen once by the constructor
 * that also fixes the numeric kind. onAnimationUpdate switches on kind and casts target to the
 * matching type, so kind and target must always agree or the cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import sg.caltevia.tpg4gvoice.components.circular.CircularRevealCardView;

/**
 * Shared value animator listener; {@code kind} selects which target type is updated.
 */
public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
  public final Object target;
  /**
   * Set by the constructors: 1 for a reveal card view and 2 for a call head view. The switch sends
   * every value other than 0 and 1 to the call head branch.
   */
  public final int kind;

  public AnimatorUpdateHandler(final CircularRevealCardView target) {
    this.target = target;
    this.kind = 1;
  }
  public AnimatorUpdateHandler(final CallHeadView target) {
    this.target = target;
    this.kind = 2;

  }
  @Override
  public final void onAnimationUpdate(final ValueAnimator animation) {
    switch (kind) {
      case 0: {
        final AlphaTarget alphaTarget = (AlphaTarget) this.target;
        if (!alphaTarget.hidden) {
          final Drawable drawable = alphaTarget.imageView.getDrawable();
          if (drawable != null) {
            drawable.setAlpha((int) animation.getAnimatedValue());
          }
        }
        break;
      }
      case 1: {
        final CircularRevealCardView revealCardView = (CircularRevealCardView) target;
        // The animated value is unboxed as an int here, so this animator has to produce integer
        // values. The value is stored on the view first and then read back from it for the paint
        // colour.
        revealCardView.savedStartColor = (int) animation.getAnimatedValue();
        revealCardView.circlePaint.setColor(
                ((CircularRevealCardView) target).savedStartColor
        );
        break;
      }
      default: {
        final CallHeadView v = (CallHeadView) this.target;
        final float animatedValue = (float) animation.getAnimatedValue();
        // Y keeps its current offset unless a fast swipe produces a prediction for the new X.
        // Integer.MIN_VALUE from predictY means no prediction was made, so the old offset is kept.
        int actualPosition = v.offsetY;
        if (v.dragHelper.isFastSwipe()) {
          // try to recalculate actualPosition on the swipe's fitted line
          final int pos = v.dragHelper.predictY((int) animatedValue);
          if (pos != Integer.MIN_VALUE) {
            actualPosition = pos;
          }
        }
        // save animated position
        v.offsetX = (int) animatedValue;
        // update & apply position
        v.offsetY = actualPosition;
        v.updatePosition();
        break;
      }
    }
  }
}
