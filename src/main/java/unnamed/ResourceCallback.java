/*
 * Glide load callback with one method for a ready resource and its data source and one for a
 * failure.
 */
package unnamed;

import com.bumptech.glide.load.engine.GlideException;

public interface ResourceCallback {

  void onResourceReady(Resource<?> resource, com.bumptech.glide.load.DataSource dataSource);

  void onLoadFailed(GlideException e);
}
