package unnamed;

import com.bumptech.glide.request.target.ImageViewTarget;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * An {@link ImageViewTarget} that displays a {@link android.graphics.drawable.Drawable}.
 */
public class ImageViewDrawableTarget extends ImageViewTarget {

    public ImageViewDrawableTarget(ImageView imageView) {
        super(imageView);
    }

    /**
     * resource must be a Drawable or null; any other type throws ClassCastException.
     */
    @Override
    public void setResource(@Nullable Object resource) {
        ((ImageView) view).setImageDrawable((Drawable) resource);
    }
}
