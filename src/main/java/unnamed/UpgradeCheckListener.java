/*
 * Callbacks for an app upgrade check: onStart, onResult with a non-null new-version response, and
 * onStop.
 */
package unnamed;

public interface UpgradeCheckListener {
    
    void onStart();
    
    void onResult(@NonNullParam AppUpgradeNewVersionResponse response);
    
    void onStop();
}
