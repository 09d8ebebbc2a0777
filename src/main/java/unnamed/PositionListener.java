/*
 * Callback that receives the new position as a long progress value whenever it changes.
 */
package unnamed;

public interface PositionListener {

  void onPositionChanged(long progress);

}
