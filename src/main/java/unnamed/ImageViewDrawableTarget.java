package unnamed;

import com.bumptech.glide.request.target.ImageViewTarget;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * An {@link ImageViewTarget} that displays a {@link android.graphics.drawable.Drawable}.
 */
public class ImageViewDrawableTarget extends ImageViewTarget<Drawable> {

    public ImageViewDrawableTarget(ImageView imageView) {
        super(imageView);
    }

    /**
     * A null resource clears the image.
     */
    @Override
    public void setResource(@Nullable Drawable resource) {
        ((ImageView) view).setImageDrawable(resource);
    }
}
