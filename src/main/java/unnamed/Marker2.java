/*
 * Empty marker interface: it declares no members and carries the ExperimentalApi3 annotation.
 */
package unnamed;

@ExperimentalApi3
public interface Marker2 {
}
