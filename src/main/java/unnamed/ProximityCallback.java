package unnamed;

/**
 * Told by ProximitySensorListener (through FlagDispatchTask) whether the proximity sensor reads
 * near (true) or far (false).
 */
public interface ProximityCallback {
    void setEnabled(boolean enabled);
}
