/*
 * Registry that collects typed result callbacks and can remove them all.
 */
package unnamed;

public interface ListenerRegistry<T> {
    
    void addListener(@androidx.annotation.NonNull PeerResultCallback<T> listener);
    
    void clear();
}
