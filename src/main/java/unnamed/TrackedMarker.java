/*
 * Empty interface with no members that carries the InterfaceMarker and TypeMarker annotations,
 * serving only as a marker type.
 */
package unnamed;

@InterfaceMarker
@TypeMarker
public interface TrackedMarker {
}
