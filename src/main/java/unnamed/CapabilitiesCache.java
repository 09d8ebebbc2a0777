/*
 * Declares a capabilities cache keyed by URI. It covers reading, setting, invalidating and
 * evicting entries, asking for capabilities with an optional CallbackListener (and a reason in
 * requestCapabilities), and add/remove pairs for several listener kinds. URI parameters are marked
 * non-null, while the callbacks passed to request, refresh and requestCapabilities may be null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.URI;

public interface CapabilitiesCache {

    void flushAll();

    /**
     * Returns null when the URI has no entry. The recipients controller asks whether a peer is
     * RCS-capable only when this returns non-null.
     */
    @Nullable
    TransferInfo getEntry(@NonNull URI uri);

    void setCapabilities(@NonNull URI uri, boolean hasCapabilities);

    boolean isCached(@NonNull URI uri);

    void request(@NonNull URI uri, @Nullable CallbackListener callback);

    void refresh(@NonNull URI uri, @Nullable CallbackListener callback, boolean notifyListeners);

    long getMaxEntries();

    long getLastUpdate();

    void invalidate(@NonNull URI uri);

    void reset();

    void evict(@NonNull URI uri);

    void requestCapabilities(@NonNull URI uri, @Nullable CallbackListener callback, boolean notifyListeners, @NonNull CapabilitiesDefinitions.CapabilitiesReason reason);

    long getRequestCount();

    void registerListener(@NonNull URI uri, @NonNull CallbackListener listener);

    void unregisterListener(@NonNull URI uri, @NonNull CallbackListener listener);

    boolean hasListener(@NonNull ChatEventListener listener);

    long getExpiry();

    void addObserver(@NonNull CapabilitiesObserver listener);

    void removeObserver(@NonNull CapabilitiesObserver listener);

    void setStore(@NonNull UriListener uriListener);

    void addFilter(@NonNull ProgressCallback filter);

    void removeFilter(@NonNull ProgressCallback filter);

    void addSelectionListener(@NonNull RecipientSelectionListener listener);

    void removeSelectionListener(@NonNull RecipientSelectionListener listener);

    void addChatListener(@NonNull ChatEventListener listener);

    /** Restarts the capability polling of the current polling tech (none: nothing happens). */
    void restartPolling();
}
