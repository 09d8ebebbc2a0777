/*
 * Forwards media browser results to the listener. Loaded children go out through sendEventList and
 * errors through sendEvent, each with the parent id and the options bundle after it has been
 * passed to MediaSessionCompat.a.
 */
package unnamed;

import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.NonNull;

import java.util.List;

public class MediaBrowserCallback<T extends EventBridge> extends BrowserCallback<T> {

    public MediaBrowserCallback(T listener) {
        super(listener);
    }

    @Override
    public void onChildrenLoaded(@NonNull String parentId, List<MediaBrowser.MediaItem> children, @NonNull Bundle options) {
        MediaSessionCompat.a(options);
        listener.sendEventList(parentId, children, options);
    }

    @Override
    public void onError(@NonNull String parentId, @NonNull Bundle options) {
        MediaSessionCompat.a(options);
        listener.sendEvent(parentId, options);
    }
}
