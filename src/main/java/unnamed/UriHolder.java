package unnamed;

import android.net.Uri;

/**
 * Store the obtained Uri as field
 */
public final class UriHolder {
    /**
     * Set once in the constructor; no null check is made.
     */
    public final Uri uri;

    public UriHolder(Uri uri) {
        this.uri = uri;
    }
}
