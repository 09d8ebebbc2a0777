/*
 * Holds a list of content metadata and a loaded flag, and subclasses decide through canLoadMore
 * whether more can follow.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.List;

public abstract class ItemListState {

  @NonNull private List<ContentMetadata> items;

  private boolean loaded;

  @NonNull
  public List<ContentMetadata> getItems() {
    return items;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public abstract boolean canLoadMore();

  /**
   * Restricted to the library group, so only library code replaces the list.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public void setItems(@NonNull List<ContentMetadata> items) {
    this.items = items;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public void setLoaded(boolean loaded) {
    this.loaded = loaded;
  }
}
