package unnamed;

/**
 * Upgrade request callbacks. The response passed to onResult is declared non-null.
 */
public interface StateListener3 {
    
    void onStart();
    
    void onResult(@NonNullParam AppUpgradeNewVersionResponse response);
    
    void onStop();
}
