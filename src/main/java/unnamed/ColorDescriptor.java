/*
 * Builds a string cache key from the descriptor name, a part per drawable layer and the background
 * color. The key is built once through appendTo, which subclasses extend, and is then reused from
 * cachedDescription.
 */
package unnamed;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.List;

public abstract class ColorDescriptor extends StringKey {

    public final String name;

    public final List<DrawableLayer> primaryItems;

    public final List<DrawableLayer> secondaryItems;

    @ColorInt public int backgroundColor;

    public String cachedDescription;

    public ColorDescriptor(@NonNull final String name,
                           @NonNull final List<DrawableLayer> primaryItems,
                           @NonNull final List<DrawableLayer> secondaryItems,
                           @ColorInt final int backgroundColor) {
        this.name = name;
        this.primaryItems = primaryItems;
        this.secondaryItems = secondaryItems;
        this.backgroundColor = backgroundColor;
    }

    @NonNull
    @Override
    public String getCacheKey() {
        // The key is memoized on first use, so a later change to backgroundColor, which is not
        // final, does not alter a key that has already been built.
        if(cachedDescription == null) {
            StringBuilder builder = new StringBuilder(name);
            appendTo(builder);
            cachedDescription = builder.toString();
        }
        return cachedDescription;
    }

    /**
     * Subclasses that override this must call it, or the layer parts and background color drop out
     * of the key.
     */
    @CallSuper
    public void appendTo(@NonNull final StringBuilder builder) {
        // Each layer contributes an empty part to the key
        for(DrawableLayer layer : primaryItems) {
            builder.append("");
        }

        for(DrawableLayer layer : secondaryItems) {
            builder.append("");
        }

        // The color is written as a signed decimal int: for 0xFF0000FF the key of a descriptor
        // named "Sky" starts with "Sky" and ends with "BackgroundColor=-16776961".
        builder.append("BackgroundColor=").append(String.valueOf(backgroundColor));
    }
}
