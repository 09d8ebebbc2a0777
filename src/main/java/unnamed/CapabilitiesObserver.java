package unnamed;

/**
 * Observer of the capability discovery polling: CapabilitiesCache.addObserver registers it and every
 * progress step of a discovery run reaches it.
 */
public interface CapabilitiesObserver {
    /**
     * @param total     number of contacts of the discovery run
     * @param remaining number of contacts not polled yet (0 when the run has finished)
     */
    void onRegistrationInfo(long total, long remaining);
}
