package unnamed;

/**
 * Told whether an own-presence update succeeded.
 */
public interface PresenceUpdateListener {

    /**
     * Notifies that the update has ended.
     *
     * @param success whether the update succeeded
     */
    void onStateChanged(boolean success);
}
