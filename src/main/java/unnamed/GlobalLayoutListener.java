/*
 * Waits for the layout pass after a click, so the card has its measured size. It then starts the
 * card's circular reveal from the overlay's button center and restarts the overlay's fade-out,
 * with an AnimationListener handling the start and end of the reveal.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import sg.caltevia.tpg4gvoice.components.circular.CircularRevealCardView;

public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  public final ClickListener clickListener;

  public final CircularRevealCardView cardView;

  public GlobalLayoutListener(ClickListener clickListener, CircularRevealCardView cardView) {
    this.clickListener = clickListener;
    this.cardView = cardView;
  }

  @Override
  public void onGlobalLayout() {
    final View customView = clickListener.overlay.overlayView;
    if (customView == null) {
      UiLog.w(clickListener.overlay.logTag, "setUiComponents.onClick.onGlobalLayout",
          "on layout, invalid content view state");
      return;
    }
    // Remove the listener before proceeding
    CompatUtils.removeLayoutListener(customView.getViewTreeObserver(), this);
    final int[] buttonCenter = clickListener.overlay.getButtonCenter();
    // The end radius is the card's diagonal, large enough to cover the whole card from any center
    // inside it; for example, a 300 by 400 card gives 500.
    final int finalRadius = (int) Math.hypot(cardView.getWidth(), cardView.getHeight());

    // The reveal grows from radius 0 at the button center's x and y.
    cardView.startReveal(buttonCenter[0], buttonCenter[1],
        0, finalRadius, new AnimationListener(this));
    clickListener.overlay.cancelFadeOut();
    clickListener.overlay.startFadeOutAnimation();
  }
}
