package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Receives the broadcast chat's avatar (BroadcastChatFragment's image request) and shows it as the
 * toolbar logo.
 */
public final class AvatarLoadedCallback implements DrawableCallback {

    public final BroadcastChatFragment fragment;

    public AvatarLoadedCallback(BroadcastChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, boolean isPlaceholder) {
        fragment.toolbar.setLogo(drawable);
    }
}
