/*
 * Two fixed NameHolder markers, each created once when the class loads and labelled with its own
 * name.
 */
package unnamed;

public final class SentinelValues {
  public static final NameHolder REMOVED_TASK;
  public static final NameHolder CLOSED_EMPTY;

  static {
    REMOVED_TASK = new NameHolder("REMOVED_TASK");
    CLOSED_EMPTY = new NameHolder("CLOSED_EMPTY");
  }
}
