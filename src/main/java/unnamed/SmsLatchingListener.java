/*
 * Callback for a URI being added or removed, each with a flag.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

public interface SmsLatchingListener {

    void onUriAdded(@NonNull URI uri, boolean flag);

    void onUriRemoved(URI uri, boolean flag);
}
