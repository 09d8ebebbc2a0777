package unnamed;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One avatar request: what to draw (a contact id, or one or more URIs), where (a view, or a
 * callback when there is none), at which size and shape. Built with {@link ImageRequestBuilder}
 * and handed to {@link ImageLoader}.
 */
public final class ImageRequest {

    /**
     * The caller's side of a request. Every field may be left at its default.
     */
    public static class ImageRequestBuilder {
        @Nullable
        public ImageView target;
        @NonNull
        public ImageSize size = new ImageSize();
        // True when size is given by the caller, so the view's layout is not waited for.
        public boolean fixedSize;
        @NonNull
        public AvatarShape shape = AvatarShape.ROUND;
        public int placeholder;
        public int placeholderStyle;
        public int placeholderColor;
        public long contactId = -1L;
        @NonNull
        public final ArrayList<URI> uris = new ArrayList<>();
        @Nullable
        public GroupChatInfoWrapper groupInfo;
        @Nullable
        public DrawableCallback callback;
        // Drawn below the avatar (backgrounds).
        @NonNull
        public final ArrayList<DrawableLayer> leadingItems = new ArrayList<>();
        // Drawn over the avatar (selection markers).
        @NonNull
        public final ArrayList<DrawableLayer> trailingItems = new ArrayList<>();
        public boolean useThumbnail;
        public boolean showPresence;
        /** The avatar of a blocked (hidden) contact row: it shows no presence. */
        public boolean hidden;
        public boolean showPlaceholder = true;
        public boolean circleCrop;
        public boolean fadeIn = true;
        public boolean cacheEnabled;
        // The loader logs the request when it starts it (ImageLoader.load).
        public boolean logImageLoaderEvent;
        // The presence dot's size as a fraction of the avatar's width.
        public float insetRatio = 0.25f;
        // Identifies the image source of the request (built from its peer URI).
        @Nullable
        public Object key;

        public ImageRequestBuilder setUris(@NonNull Collection<URI> uris) {
            this.uris.clear();
            this.uris.addAll(uris);
            return this;
        }

        // The chained form of the fields above (MentionsAdapter builds its avatar requests so).
        public ImageRequestBuilder setView(@Nullable ImageView view) {
            this.target = view;
            return this;
        }

        public ImageView getView() {
            return target;
        }

        public ImageRequestBuilder setSize(@NonNull ImageSize size) {
            this.size = size;
            this.fixedSize = true;
            return this;
        }

        public ImageRequestBuilder setAvatarShape(@NonNull AvatarShape shape) {
            this.shape = shape;
            return this;
        }

        public ImageRequestBuilder setPlaceholderStyle(int placeholderStyle) {
            this.placeholderStyle = placeholderStyle;
            return this;
        }

        public ImageRequestBuilder setDefaultDrawableRes(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public ImageRequestBuilder setContactId(long contactId) {
            this.contactId = contactId;
            return this;
        }

        public ImageRequestBuilder addAddress(@NonNull URI uri) {
            this.uris.add(uri);
            return this;
        }
    }

    /**
     * What {@link ImageRequest#options} tells the loader about the request itself.
     */
    public static final class Options {
        public final boolean fixedSize;

        Options(boolean fixedSize) {
            this.fixedSize = fixedSize;
        }

        public boolean hasFixedSize() {
            return fixedSize;
        }
    }

    @Nullable
    public final ImageView view;
    // A request without a fixed size takes its view's measured size into this one.
    @NonNull
    public final ImageSize size;
    @NonNull
    public final AvatarShape shape;
    public final int placeholder;
    public final int placeholderStyle;
    public final int placeholderColor;
    public final long contactId;
    @NonNull
    public final List<URI> uris;
    @Nullable
    public final GroupChatInfoWrapper groupInfo;
    // Held weakly so a pending request does not keep its caller alive.
    @NonNull
    public final WeakReference<DrawableCallback> drawableListener;
    @NonNull
    public final List<DrawableLayer> leadingItems;
    @NonNull
    public final List<DrawableLayer> trailingItems;
    public final boolean useThumbnail;
    public final boolean showPresence;
    public final boolean showPlaceholder;
    public final boolean circleCrop;
    public final boolean fadeIn;
    public final boolean cacheEnabled;
    public final boolean logImageLoaderEvent;
    @NonNull
    public final Options options;
    // The presence dot's size as a fraction of the avatar's width (AvatarController.getDefaultBounds).
    public final float insetRatio;

    public ImageRequest(@NonNull ImageRequestBuilder builder) {
        this.view = builder.target;
        // Copied, so the loader's resizing does not change the caller's size.
        this.size = new ImageSize(builder.size.width, builder.size.height);
        this.shape = builder.shape;
        this.placeholder = builder.placeholder;
        this.placeholderStyle = builder.placeholderStyle;
        this.placeholderColor = builder.placeholderColor;
        this.contactId = builder.contactId;
        this.uris = new ArrayList<>(builder.uris);
        this.groupInfo = builder.groupInfo;
        this.drawableListener = new WeakReference<>(builder.callback);
        this.leadingItems = new ArrayList<>(builder.leadingItems);
        this.trailingItems = new ArrayList<>(builder.trailingItems);
        this.useThumbnail = builder.useThumbnail;
        this.showPresence = builder.showPresence && !builder.hidden;
        this.showPlaceholder = builder.showPlaceholder;
        this.circleCrop = builder.circleCrop;
        this.fadeIn = builder.fadeIn;
        this.cacheEnabled = builder.cacheEnabled;
        this.logImageLoaderEvent = builder.logImageLoaderEvent;
        this.insetRatio = builder.insetRatio;
        this.options = new Options(builder.fixedSize);
    }

    @Nullable
    public ImageView getImageView() {
        return view;
    }
}
