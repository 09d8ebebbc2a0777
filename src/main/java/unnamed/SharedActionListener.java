package unnamed;

/**
 * The shared map screen's own callbacks: the map is ready (wrapped in GoogleMapWrapper), and a
 * toolbar action ended with no shared action to send.
 */
public interface SharedActionListener {

    void onMapReady(GoogleMapWrapper googleMap);

    void onSharedActionNone(int actionId);
}
