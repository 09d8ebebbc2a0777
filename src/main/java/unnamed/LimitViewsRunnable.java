/*
 * Deferred task that finds up to two views under an image view's root view and installs them as
 * its top and bottom limit views. Each view is validated with a flag that marks it as top (true)
 * or bottom (false). An id is applied only when its has-flag is set. If the root view is missing,
 * the task logs an error and changes nothing.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.imagelibrary.transformations.ui.WMCImageView;

public final class LimitViewsRunnable implements Runnable {
  public final WMCImageView imageView;
  public final boolean hasFirstView;
  public final int firstViewId;
  public final boolean hasSecondView;
  public final int secondViewId;

  public LimitViewsRunnable(
      final WMCImageView iv,
      final boolean hasFirstView2,
      final int topViewId,
      final boolean hasSecondView2,
      final int bottomViewId) {
    this.imageView = iv;
    this.hasFirstView = hasFirstView2;
    this.firstViewId = topViewId;
    this.hasSecondView = hasSecondView2;
    this.secondViewId = bottomViewId;
  }


  @Override
  public final void run() {
    final WMCImageView imageView = this.imageView;
    final boolean hasFirstView = this.hasFirstView;
    final int firstViewId = this.firstViewId;
    final boolean hasSecondView = this.hasSecondView;
    final int secondViewId = this.secondViewId;
    final int noState = WMCImageView.NO_STATE;
    final View rootView = imageView.getRootView();
    if (rootView == null) {
      SharedHolder.instance.logError(imageView.logTag, "setLimitViews", "Invalid root view!");
      return;
    }
    if (hasFirstView) {
      // findViewById returns null when the id is absent from the hierarchy, and that null is
      // stored and validated as it is.
      final View topLimitView = rootView.findViewById(firstViewId);
      imageView.topLimitView = topLimitView;
      imageView.validateLimitView(topLimitView, true);
    }
    if (hasSecondView) {
      final View bottomLimitView = rootView.findViewById(secondViewId);
      imageView.bottomLimitView = bottomLimitView;
      imageView.validateLimitView(bottomLimitView, false);
    }
  }
}
