/*
 * Static helpers that let an ImageView show animated GIFs. initImageView reads the GifView
 * attributes (freezesAnimation, loopCount) and the android src and background references. Any
 * reference of type raw, drawable or mipmap is loaded at once as a GifDrawable, and the loop count
 * is then applied to the view's current drawable and background. The attribute objects report a
 * resource id as 0 when it was loaded as a GIF or is unsupported. A nonzero id is left for the
 * view to handle. setGifImageUri loads a GIF from a content URI.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class GifViewHelper {
    /**
     * Both getResourceId and setResource check resource types against this list.
     */
    public static final List<String> SUPPORTED_RESOURCE_TYPE_NAMES = Arrays.asList("raw", "drawable", "mipmap");

    // Passes the loop count on to a GIF drawable.
    public static void applyLoopCount(int loopCount, Drawable drawable) {
        // A null or non-GIF drawable fails the instanceof test and is left alone.
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).setLoopCount(loopCount);
        }
    }

    public static GifImageViewAttributes initImageView(
            ImageView imageView,
            AttributeSet attrs,
            int attrsStyle,
            int defStyleRes) {
        // With no attributes, or in the layout editor, defaults are returned: loop count -1 and
        // both ids 0.
        if (attrs == null || imageView.isInEditMode()) {
            return new GifImageViewAttributes();
        }
        // Building the attributes may already have put GifDrawables on the view, so the loop count
        // below reaches them.
        final GifImageViewAttributes attributes = new GifImageViewAttributes(imageView, attrs, attrsStyle, defStyleRes);

        final int loopCount = attributes.loopCount;
        // -1 means the attribute was absent, so each drawable keeps its own loop count.
        if (loopCount >= 0) {
            applyLoopCount(loopCount, imageView.getDrawable());
            applyLoopCount(loopCount, imageView.getBackground());
        }
        return attributes;
    }

    public static boolean setGifImageUri(ImageView imageView, Uri uri) {
        // A null URI or an IOException returns false and leaves the current drawable in place.
        if (uri != null) {
            try {
                imageView.setImageDrawable(new GifDrawable(imageView.getContext().getContentResolver(), uri));
                return true;
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    public static boolean setResource(
            ImageView imageView,
            boolean hasSrc,
            int resourceId) {
        final Resources resources = imageView.getResources();
        if (resources != null) {
            try {
                // An unknown id throws Resources.NotFoundException, which is caught below and
                // gives false.
                String typeName = resources.getResourceTypeName(resourceId);
                if (SUPPORTED_RESOURCE_TYPE_NAMES.contains(typeName)) {
                    GifDrawable drawable = new GifDrawable(resources, resourceId);
                    // hasSrc picks the image drawable; otherwise the GIF becomes the background.
                    if (hasSrc) {
                        imageView.setImageDrawable(drawable);
                    } else {
                        imageView.setBackground(drawable);
                    }
                    return true;
                }
            } catch (IOException | Resources.NotFoundException ignored) {
            }
        }
        return false;
    }

    public static class GifViewAttributes {
        public boolean freezesAnimation;
        /**
         * -1 when the loopCount attribute is missing.
         */
        public final int loopCount;

        public GifViewAttributes(View view, AttributeSet attrs, int attrsStyle, int defStyleRes) {
            TypedArray typedArray = view.getContext()
                    .obtainStyledAttributes(attrs, R.styleable.GifView, attrsStyle, defStyleRes);

            this.freezesAnimation = typedArray.getBoolean(R.styleable.GifView_freezesAnimation, false);
            this.loopCount = typedArray.getInt(R.styleable.GifView_loopCount, -1);

            typedArray.recycle();
        }

        /**
         * These defaults match the values read when no attribute is set.
         */
        public GifViewAttributes() {
            this.freezesAnimation = false;
            this.loopCount = -1;
        }
    }

    public static class GifImageViewAttributes extends GifViewAttributes {
        public final int sourceResId;
        public final int backgroundResId;

        public GifImageViewAttributes(
                ImageView imageView,
                AttributeSet attrs,
                int attrsStyle,
                int defStyleRes) {

            super(imageView, attrs, attrsStyle, defStyleRes);

            // src is handled before background; each call may set a GifDrawable on the view.
            this.sourceResId = getResourceId(imageView, attrs, true);
            this.backgroundResId = getResourceId(imageView, attrs, false);
        }

        public static int getResourceId(
                ImageView imageView,
                AttributeSet attrs,
                boolean isSrcRes) {

            final String attributeName = isSrcRes ? "src" : "background";

            // Gives 0 when the attribute is absent or is not a resource reference.
            int resourceId = attrs.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res/android",
                    attributeName, 0);

            if (resourceId > 0 &&
                    SUPPORTED_RESOURCE_TYPE_NAMES.contains(imageView.getResources().getResourceTypeName(resourceId))) {
                // On success the id is cleared so it is not applied again; if loading fails, for
                // example because the file is not a GIF, the id is kept.
                if (setResource(imageView, isSrcRes, resourceId)) {
                    resourceId = 0;
                }
            } else {
                // A missing id or an unsupported type, such as a color, is reported as 0.
                resourceId = 0;
            }
            return resourceId;
        }

        /**
         * Both ids are 0 here, so nothing is left for the view to load.
         */
        public GifImageViewAttributes() {
            super();
            this.sourceResId = 0;
            this.backgroundResId = 0;
        }
    }
}
