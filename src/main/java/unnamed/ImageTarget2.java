package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.UiThread;

/**
 * Receives image load callbacks, all on the UI thread. Every argument may be null, and the failure
 * callback gets a GlideModel rather than a Drawable.
 */
public interface ImageTarget2 {

  /**
   * Called when the load has started.
   *
   * @param placeholder The current placeholder drawable.
   */
  @UiThread
  void onLoadStarted(@MaybeNull Drawable placeholder);

  /**
   * Called if the load has finished successfully.
   *
   * @param resource The loaded {@link Drawable}.
   */
  @UiThread
  void onResourceReady(@MaybeNull Drawable resource);

  /**
   * Called if the load failed.
   *
   * @param errorDrawable The error {@link GlideModel}.
   */
  @UiThread
  void onLoadFailed(@MaybeNull GlideModel errorDrawable);

  /**
   * Called if the load was cleared.
   */
  @UiThread
  void onLoadCleared();
}
