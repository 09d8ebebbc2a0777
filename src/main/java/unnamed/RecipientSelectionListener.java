package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

/**
 * Told by the capabilities manager (CapabilitiesCache.addSelectionListener) when the capabilities
 * of a URI that was waiting for them arrive.
 */
public interface RecipientSelectionListener {

    void onUriUpdated(@NonNull URI uri);
}
