package unnamed;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A bitmap transformation that tells its kind, which orders and filters transformations in a chain.
 */
public abstract class DigestKey extends BitmapTransformation {

    /**
     * The kind of this transformation, one bit of a mask.
     */
    public abstract int getDigestSize();
}
