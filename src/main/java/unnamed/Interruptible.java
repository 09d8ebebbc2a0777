/*
 * Declares one query that reports whether the implementing object is active.
 */
package unnamed;

public interface Interruptible {

  boolean isActive2();

}
