package unnamed;

import androidx.annotation.NonNull;

/**
 * The link preview settings: preview sizes in pixels, the screen density, the key of the maps
 * API used for location links and the link type. LinksManagerImpl implements it.
 */
public interface LinksConfig {

    int getSpanHeight();

    int getDensity();

    int getMaxPreviewHeight();

    @NonNull
    String getApiKey();

    int getLinkType();
}
