package unnamed;

import android.view.animation.Animation;

import androidx.annotation.NonNull;

/** Animation listener that allows to handle custom logic on animation start and end. */
public class PanelAnimationListener implements Animation.AnimationListener {
  public final PinEntryFragment panel;
  public PanelAnimationListener(PinEntryFragment panel) {
    this.panel = panel;
  }

  /**
   * Clears the entered PIN once the animation finishes.
   */
  @Override
  public void onAnimationEnd(@NonNull Animation animation) {
    panel.resetPin();
  }

  /**
   * The title and indicator colours change as the animation starts.
   */
  @Override
  public void onAnimationStart(@NonNull Animation animation) {
    panel.updateTitle(true);
    panel.updateIndicatorColors(true);
  }

  @Override
  public void onAnimationRepeat(@NonNull Animation animation) {
    // Do nothing
  }
}
