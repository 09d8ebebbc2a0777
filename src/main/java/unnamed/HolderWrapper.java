/*
 * Marker-drag listener stub that stores the OnMarkerDragListener handler it is given.
 */
package unnamed;

public final class HolderWrapper extends OnMarkerDragListenerStub {
    public final GoogleMapWrapper.OnMarkerDragListener handler;

    public HolderWrapper(GoogleMapWrapper.OnMarkerDragListener handler) {
        this.handler = handler;
    }
}
