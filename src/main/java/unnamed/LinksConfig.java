package unnamed;

import androidx.annotation.NonNull;

import okhttp3.OkHttpClient;

/**
 * The link preview settings: preview sizes in pixels, the screen density, the key of the maps
 * API used for location links, the link type and the HTTP client of the previews. LinksManagerImpl implements it.
 */
public interface LinksConfig {

    int getSpanHeight();

    int getDensity();

    int getMaxPreviewHeight();

    @NonNull
    String getApiKey();

    int getLinkType();

    /** The HTTP client that fetches link previews. */
    @NonNull
    OkHttpClient getRequestQueue();
}
