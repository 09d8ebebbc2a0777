/*
 * Shows a group photo in the fragment's avatar view. A non-empty path is loaded with Glide from a
 * file or an asset. A null or empty path shows a default image resource looked up through
 * AttributeManager.
 */
package unnamed;


import com.bumptech.glide.signature.ObjectKey;
import android.text.TextUtils;

import sg.caltevia.tpg4gvoice.AttributeManager;

public class PhotoLoadTask implements Runnable {
  public final NewGroupChatFragment fragment;
  public final boolean isAsset;
  public final long lastModified;
  public final String path;

  public PhotoLoadTask(NewGroupChatFragment fragment, String path, boolean isAsset, long lastUpdate) {
    this.fragment = fragment;
    this.path = path;
    this.isAsset = isAsset;
    this.lastModified = lastUpdate;
  }

  @Override
  public void run() {
    if (!TextUtils.isEmpty(this.path)) {
      String finalPath = this.isAsset ? this.path.replace("asset://", "file:///android_asset/") : this.path;
      // The cache signature is the last-modified time, so a changed file at the same path loads
      // fresh rather than from cache. Assets always pass 0.
      GlideRequestManager
          .with(fragment.getContext())
          .load(finalPath)
          .apply(GlideOptions2.signatureOf(new ObjectKey(this.lastModified)))
          .listener(new PhotoLoadListener(this))
          .into(this.fragment.avatarView);
    } else {
      this.fragment.avatarView.setImageResource(AttributeManager.INSTANCE.getResourceId(2130970595));
    }
  }
}
