/*
 * Joins Initializable and Cloneable into one type for implementers to declare.
 */
package unnamed;

public interface CloneableMarker extends Initializable, Cloneable {
}
