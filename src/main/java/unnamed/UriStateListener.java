package unnamed;

import com.dortatra.wcl.URI;

/**
 * Callback told when a URI's boolean state changes.
 */
public interface UriStateListener {
    void onUriStateChanged(URI uri, boolean z);
}
