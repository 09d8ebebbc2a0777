package unnamed;

import androidx.annotation.Nullable;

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
  void onLoadStarted(@Nullable Drawable placeholder);

  /**
   * Called if the load has finished successfully.
   *
   * @param resource The loaded {@link Drawable}.
   */
  @UiThread
  void onResourceReady(@Nullable Drawable resource);

  /**
   * Called if the load failed.
   *
   * @param errorDrawable The error {@link GlideModel}.
   */
  @UiThread
  void onLoadFailed(@Nullable GlideModel errorDrawable);

  /**
   * Called if the load was cleared.
   */
  @UiThread
  void onLoadCleared();
}
