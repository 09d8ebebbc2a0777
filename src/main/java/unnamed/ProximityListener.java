package unnamed;

/**
 * The proximity handler that ProximitySensorListener keeps; its callers use no member of it.
 */
public interface ProximityListener {
}
