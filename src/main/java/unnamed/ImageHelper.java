package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The chat list's avatar helpers: the selection markers drawn over a selected row's avatar, one per
 * avatar shape, at the chat list's avatar size.
 */
public final class ImageHelper {

    /** Selection markers at the chat list avatar size (the same marker and colour as the calls log). */
    public final MarkerBitmapCache markerCache;

    public ImageHelper(@NonNull Context context) {
        ImageSize avatarSize = new ImageSize(context.getResources().getDimensionPixelSize(2131165435),
                context.getResources().getDimensionPixelSize(2131165433));
        markerCache = new MarkerBitmapCache(context, 2130968741, 2130968745, avatarSize);
    }
}
