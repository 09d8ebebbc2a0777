package unnamed;

/**
 * Single-method callback receiving one int, usable as a lambda target.
 */
public interface IntCallback {
  /**
   * Called with an int value.
   *
   * @param value the int value.
   */
  void onValue(int value);
}
