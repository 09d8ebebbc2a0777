package unnamed;

/**
 * A {@link ResourceReadyListener} that does nothing and returns {@code false}.
 *
 * @param <R> The type of resources the listener is associated with.
 */
public class EmptyRequestListener<R> implements ResourceReadyListener<R> {
  /**
   * One stateless instance is shared by all callers.
   */
  public static final EmptyRequestListener<?> EMPTY = new EmptyRequestListener<>();
  public static final ResourceReadyListenerFactory<?> EMPTY_FACTORY =
      new EmptyRequestListener.EmptyRequestListenerFactory<>();

  @Override
  public boolean onLoadFailed(
      Object model,
      ResourceReadyListener.DrawableCallback target) {
    return false;
  }

  /** Hands out the shared {@link #EMPTY} listener. */
  public static class EmptyRequestListenerFactory<R> implements ResourceReadyListenerFactory<R> {
    /**
     * The cast cannot fail at runtime because of erasure, and the listener never uses R.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ResourceReadyListener<R> create(com.bumptech.glide.load.a source, boolean isFirst) {
      // Every call returns the same shared instance.
      return (ResourceReadyListener<R>) EmptyRequestListener.EMPTY;
    }
  }
}
