/*
 * Holds the styleable attribute arrays for two GIF views, plus the index of each attribute inside
 * its array, for reading typed attributes.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.R;

public final class GifStyleable {
    public static final int[] GifTextureView;
    public static final int GifTextureView_gifSource;
    public static final int GifTextureView_isOpaque;
    public static final int[] GifView;
    public static final int GifView_freezesAnimation;
    public static final int GifView_loopCount;

    static {
        // Each index must match its attribute's position in the array: gifSource is element 0 of
        // GifTextureView and isOpaque is element 1.
        GifTextureView_gifSource = 0;
        GifTextureView_isOpaque = 1;
        GifTextureView = new int[]{R.attr.gifSource, R.attr.isOpaque};
        GifView_freezesAnimation = 0;
        GifView_loopCount = 1;
        GifView = new int[]{R.attr.freezesAnimation, R.attr.loopCount};
    }
}
