package unnamed;

/**
 * Classes implementing this interface can provide values of type {@code T} on demand.
 */
@MetaAnnotation
public interface ValueProvider2<T> {
  /**
   * Gets a result and returns.
   *
   * @return a result
   */
  @MetaAnnotation
  T get();
}
