package unnamed;

/**
 * Single-method callback receiving one long, usable as a lambda target.
 */
public interface LongCallback {
  /**
   * Called with a long value.
   *
   * @param value the long value.
   */
  void onValue(long value);
}
