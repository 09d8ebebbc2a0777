package unnamed;

/**
 * View Dimension Listener.
 */
public interface DimensionListener {

  /**
   * Called when the view dimensions changed
   *
   * @param width new view width
   * @param height new view height
   */
  void onDimensionsChanged(int width, int height);
}
