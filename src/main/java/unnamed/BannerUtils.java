package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Decides whether a store list shows its banner row (StoreListFragment.withBanner).
 */
public final class BannerUtils {

    private BannerUtils() {
    }

    /**
     * The banner row can be shown only while the list has a screen to show it on, that is while
     * its fragment is attached (has a context).
     */
    public static boolean shouldShowDoublePresenceNotification(@Nullable Context context) {
        return context != null;
    }
}
