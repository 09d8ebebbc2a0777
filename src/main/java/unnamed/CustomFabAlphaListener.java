package unnamed;

import android.animation.ValueAnimator;

import com.calmetra.wmc.uicomponents.fab.CustomFab;

/**
 * Applies the animated alpha value to the fab's layers and redraws it.
 */
public final class CustomFabAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    public final CustomFab fab;

    public CustomFabAlphaListener(CustomFab realizedBadge) {
        this.fab = realizedBadge;
    }

    /**
     * Updates the alpha of both layers.
     * @param animation Animation called on every frame of the animation.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, or this cast throws. Both layers take the same
        // value stored in badgeAlpha.
        int alpha = fab.badgeAlpha = (Integer) animation.getAnimatedValue();
        fab.badgeBackground.setAlpha(alpha);
        fab.badgePaint.setAlpha(fab.badgeAlpha);
        // Without this, the new alpha is not drawn until something else redraws the view.
        fab.invalidate();
    }

}
