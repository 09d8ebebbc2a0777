/*
 * Glide listener that starts an animated GIF once it has loaded, but only when its preview page is
 * the selected one.
 */
package unnamed;

import com.bumptech.glide.request.target.Target;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;

public class GifReadyListener extends BaseGlideListener {

  public final MediaPreviewPageFragment fragment;

  public GifReadyListener(MediaPreviewPageFragment mediaPreviewPageFragment) {
    super();
    this.fragment = mediaPreviewPageFragment;
  }

  @Override
  public boolean onResourceReady(@NonNull Object resource, @NonNull Object model,
      @NonNull Target target, @NonNull DataSource dataSource,
      boolean isFirstResource) {
    WmcGifDrawable gifDrawable = (WmcGifDrawable) resource;
    if (this.fragment.isSelectedInParent()) {
      gifDrawable.start();
    }
    // Returning false lets Glide still hand the drawable to the target as usual.
    return false;
  }
}
