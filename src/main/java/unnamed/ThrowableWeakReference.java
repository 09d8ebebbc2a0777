package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * A weak reference that compares equality based on the wrapped reference
 * rather the Object's equals method. Also caches a hash value for efficient
 * usage.
 */
public final class ThrowableWeakReference extends WeakReference<Throwable> {

  public final int identityHash;

  /**
   * Creates a new identity weak reference.
   *
   * @param referent the object to reference
   * @param queue the queue to get notified when the referent is cleared
   */
  public ThrowableWeakReference(
      final Throwable referent,
      final ReferenceQueue<Throwable> queue) {
    super(referent, queue);
    Objects.requireNonNull(referent, "The referent cannot be null");
    // The hash is fixed at creation, so it stays valid after the referent is cleared.
    identityHash = System.identityHashCode(referent);
  }

  @Override
  public final boolean equals(final Object o) {
    if (o == null
        || o.getClass() != ThrowableWeakReference.class) {
      return false;
    }
    if (this == o) {
      return true;
    }
    // Equal only when both point at the same object. Two cleared references are equal whenever
    // their stored hashes match.
    final ThrowableWeakReference that = (ThrowableWeakReference) o;
    //noinspection ObjectEquality
    return identityHash == that.identityHash
        && get() == that.get();
  }

  @Override
  public final int hashCode() {
    return identityHash;
  }
}
