package unnamed;

/**
 * A {@link ListenerHolder} implementation that does nothing.
 */
public class NoOpLifecycleCallbacks implements ListenerHolder {

  /**
   * Each lifecycle callback does nothing and keeps no state.
   */
  @Override
  public void onStart() {}

  @Override
  public void onStop() {}

  @Override
  public void onDestroy() {}
}
