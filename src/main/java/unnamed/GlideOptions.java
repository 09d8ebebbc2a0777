package unnamed;

import androidx.annotation.NonNull;

/**
 * The request options of the call composer's images (its photo and the static map of its
 * location): each getInstance() starts a new set, build() gives the Glide options, cropped to
 * fill the view.
 */
public final class GlideOptions {

    private GlideOptions() {
    }

    @NonNull
    public static GlideOptions getInstance() {
        return new GlideOptions();
    }

    @NonNull
    public GlideOptions2 build() {
        GlideOptions2 options = new GlideOptions2();
        options.centerCrop();
        return options;
    }
}
