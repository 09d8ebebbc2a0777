package unnamed;

/**
 * Passes a map's marker clicks to a GoogleMapWrapper.OnMarkerClickListener, with the marker as a
 * ListItem3. The listener's answer tells the map whether the click was consumed.
 */
public final class MarkerClickListenerWrapper implements MarkerClickListener {
    public final GoogleMapWrapper.OnMarkerClickListener listener;

    public MarkerClickListenerWrapper(GoogleMapWrapper.OnMarkerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMarkerClick(MarkerHandle marker) {
        return listener.onMarkerClick(new ListItem3(marker));
    }
}
