/*
 * A task whose a() removes the entry at a fixed index from the owner's s list while holding the
 * owner's lock.
 */
package unnamed;

import java.util.Objects;

public class RemoveAtTask extends le3 {
  public final lx1 owner;
  public final int index;

  public RemoveAtTask(lx1 connection,
                      String format,
                      Object[] objects,
                      int index,
                      rb1 errorCode) {
    super(format, objects);
    this.owner = connection;
    this.index = index;
  }

  @Override public void a() {
    // Throws a NullPointerException before anything is removed if owner.j is null.
    Objects.requireNonNull(this.owner.j);
    synchronized (this.owner) {
      owner.s.remove(index);
    }
  }
}
