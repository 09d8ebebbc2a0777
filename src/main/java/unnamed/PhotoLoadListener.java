/*
 * Glide listener for the avatar load started by PhotoLoadTask. Once the image is ready, it records
 * the task's path as the fragment's photoPath and clears backgroundPath and the avatar's
 * background.
 */
package unnamed;

import com.bumptech.glide.request.target.Target;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

public class PhotoLoadListener extends BaseGlideListener {
  public final PhotoLoadTask task;

  public PhotoLoadListener(PhotoLoadTask task) {
    this.task = task;
  }

  @Override
  public boolean onResourceReady(@NonNull Object resource, @NonNull Object model, @NonNull Target target, @NonNull DataSource dataSource, boolean isFirstResource) {
    Drawable drawable = (Drawable) resource;
    // Updates the existing path object in place when there is one; otherwise it creates one from
    // the task's path.
    if (this.task.fragment.photoPath == null) {
      this.task.fragment.photoPath = new FileStorePath(this.task.path);
    } else {
      this.task.fragment.photoPath.setPath(this.task.path);
    }

    this.task.fragment.backgroundPath = null;
    this.task.fragment.avatarView.setBackgroundResource(0);
    // Returning false lets Glide go on to set the image into the target view.
    return false;
  }
}
