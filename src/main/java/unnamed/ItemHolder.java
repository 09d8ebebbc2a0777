/*
 * Holds one OnMyLocationClickListener in a final field, on an OnCameraIdleListenerStub base.
 */
package unnamed;

public final class ItemHolder extends OnCameraIdleListenerStub {

    public final GoogleMapWrapper.OnMyLocationClickListener item;

    public ItemHolder(GoogleMapWrapper.OnMyLocationClickListener item) {
        this.item = item;
    }

}
