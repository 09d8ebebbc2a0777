/*
 * Supplies the factory ComponentRegistry uses to build request managers, returning a new
 * AppGlideRequests built from the four given arguments.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public final class ItemFactory2 implements ComponentRegistry.RegistryFactory {

  @NonNull
  @Override
  public GlideRequestManager create(
      @NonNull GlideCore glide,
      @NonNull LifecycleListener lifecycle,
      @NonNull RequestTreeNode treeNode,
      @NonNull Context context) {
    return new AppGlideRequests(glide, lifecycle, treeNode, context);
  }
}
