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
  public static final TransitionFactory<?> EMPTY_FACTORY =
      new EmptyRequestListener.EmptyRequestListenerFactory<>();

  @Override
  public boolean onResourceReady(
      R resource,
      ResourceReadyListener.DrawableCallback target) {
    return false;
  }

  /** Hands out the shared {@link #EMPTY} listener. */
  public static class EmptyRequestListenerFactory<R> implements TransitionFactory<R> {
    /**
     * The cast cannot fail at runtime because of erasure, and the listener never uses R.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ResourceReadyListener<R> build(com.bumptech.glide.load.DataSource source, boolean isFirst) {
      // Every call returns the same shared instance.
      return (ResourceReadyListener<R>) EmptyRequestListener.EMPTY;
    }
  }
}
