/*
 * Empty marker interface with no methods, tagged with ApiMarker.
 */
package unnamed;

@ApiMarker
public interface ObservableMarker {
}
