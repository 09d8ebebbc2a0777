/*
 * Tracks an integer state per URI: it is told when a URI is added or changes state, and asked for
 * its current state.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

public interface ChatRevokeCallback
{
    void onUriAdded(@NonNull final URI uri);
    
    void onUriChanged(@NonNull final URI uri, final int state);
    
    int getUriState(@NonNull final URI uri);
}
