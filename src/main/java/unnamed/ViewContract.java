package unnamed;

/**
 * Hears the device's location setting being switched (GPSStatusChangedReceiver.listener).
 */
public interface ViewContract {

    void onLocationEnabled();

    void onLocationDisabled();
}
