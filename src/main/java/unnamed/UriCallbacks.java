/*
 * Contract for a component that tracks URIs with a per-URI count, resolves a URI with an optional
 * callback dispatcher, and accepts SmsLatchingListener registrations.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

public interface UriCallbacks
{
    void addListener(@NonNull SmsLatchingListener listener);

    void removeListener(@NonNull SmsLatchingListener listener);

    void onUriReset(@NonNull URI uri);

    void resolveUri(@NonNull URI uri, @Nullable CallbackDispatcher5 callback);

    boolean containsUri(@NonNull URI uri);

    void removeUri(@NonNull URI uri);

    void updateUriCount(@NonNull URI uri, int count);

}
