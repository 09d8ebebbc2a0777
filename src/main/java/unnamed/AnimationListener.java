/*
 * Reacts to the card's circular reveal animation. The primary view is disabled when the reveal
 * starts. When it ends, the card's elevation comes back from the overlay_view_elevation dimension
 * and the secondary view is enabled again.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.core.view.ViewCompat;

public class AnimationListener extends AnimatorListenerAdapter {

  public final GlobalLayoutListener layoutListener;

  public AnimationListener(GlobalLayoutListener layoutListener) {
    this.layoutListener = layoutListener;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Bring back elevation once reveal animation is finalized
    ViewCompat.setElevation(layoutListener.cardView, layoutListener.clickListener.overlay.context.getResources()
        .getDimensionPixelSize(R.dimen.overlay_view_elevation));
    layoutListener.clickListener.secondaryView.setEnabled(true);
  }

  @Override
  public void onAnimationStart(Animator animation) {
    // The primary view stays disabled until the reveal finishes, and only the secondary view is
    // re-enabled afterwards.
    layoutListener.clickListener.primaryView.setEnabled(false);
  }
}
