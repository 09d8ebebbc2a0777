package unnamed;

import com.bumptech.glide.load.Option;

/**
 * Request options of the app's gif decoding.
 */
public final class GifOption {

    /**
     * True leaves a gif to Glide's own animated decoder; false, the default, has the app's
     * decoders wrap it in a WmcGifDrawable.
     */
    public static final Option<Boolean> ANIMATE = Option.memory("unnamed.GifOption.ANIMATE", false);

    private GifOption() {
    }
}
