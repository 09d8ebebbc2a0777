package unnamed;

import androidx.annotation.NonNull;

/**
 * A loaded resource with a reported size and explicit recycling.
 */
public interface Resource<Z> {

  /** Returns the {@link Class} of the wrapped resource. */
  @NonNull
  Class<Z> getResourceClass();

  /** Returns the wrapped resource. */
  @NonNull
  Z get();

  /** Returns the size of the resource. */
  int getSize();

  /** Recycles the resource. */
  void recycle();
}
