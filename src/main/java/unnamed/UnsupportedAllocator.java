/*
 * ClassInstantiator whose newInstance always throws UnsupportedOperationException, with a message
 * built from the requested class.
 */
package unnamed;

public final class UnsupportedAllocator extends ClassInstantiator {
  @Override public <T> T newInstance(Class<T> rawType) {
    throw new UnsupportedOperationException(ClassLabels.concatWithClass("Cannot allocate ", rawType));
  }
}
