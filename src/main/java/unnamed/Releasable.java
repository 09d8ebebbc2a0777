/*
 * Declares one method, release(), for implementers to define.
 */
package unnamed;

@ApiMarker
public interface Releasable {
    @ApiMarker
    void release();
}
