/*
 * Turns MediaBrowser subscription events into StatusListener calls. Loaded children become an
 * update for their parent id, and a subscription error becomes a removal of that parent id.
 */
package unnamed;

import android.media.browse.MediaBrowser;

import androidx.annotation.NonNull;

import java.util.List;

public class BrowserCallback<T extends StatusListener> extends MediaBrowser.SubscriptionCallback {
    public final T listener;

    public BrowserCallback(T listener) {
        this.listener = listener;
    }

    @Override
    public void onChildrenLoaded(@NonNull String parentId, List<MediaBrowser.MediaItem> children) {
        this.listener.onUpdate(parentId, children);
    }

    @Override
    public void onError(@NonNull String parentId) {
        this.listener.onRemove(parentId);
    }
}
