/*
 * Wraps Glide's RequestBuilder so that option and load calls return GlideRequestBuilder instead of
 * the base type, and callers can keep chaining the app's own methods. Each overridden method calls
 * the inherited one and casts the result back. The added methods (withDrawable,
 * withTransformation(s), applyOptions, resize and the load* helpers) only rename a Glide option or
 * delegate to one of those overrides, so they add no state of their own.
 */
package sg.caltevia.tpg4gvoice.components.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * The app's request builder: the option methods below return this type, so calls can be chained
 * without casts.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Hands all four arguments unchanged to RequestBuilder: the Glide instance first, then the
     * RequestManager, the class to transcode into and the context.
     */
    public GlideRequestBuilder(
            @NonNull Glide requestManager,
            @NonNull RequestManager glideRequestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(requestManager, glideRequestManager, transcodeClass, context);
    }

    /**
     * Sets the drawable resource shown while the load runs, by going through the placeholder(int)
     * override below.
     */
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> withDrawable(@DrawableRes int res) {
        return (GlideRequestBuilder<TranscodeType>) placeholder(res);
    }

    /**
     * Applies one Bitmap transformation through Glide's transform; the inherited call returns the
     * base builder type, so the cast is what keeps the chain typed.
     */
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> withTransformation(@NonNull Transformation<Bitmap> bitmapTransformation) {
        return (GlideRequestBuilder<TranscodeType>) transform(bitmapTransformation);
    }

    @CheckResult
    @NonNull
    @SafeVarargs
    @SuppressWarnings("varargs")
    public final GlideRequestBuilder<TranscodeType> withTransformations(@NonNull Transformation<Bitmap>... transformations) {
        // All given transformations are applied as one, in order.
        return (GlideRequestBuilder<TranscodeType>) transform(transformations);
    }

    /**
     * Chains onto RequestBuilder.addListener, so repeated calls register several listeners for the
     * same request.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // A null listener is ignored.
        return (GlideRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * Merges options2 into this builder's current options; applyOptions below is another name for
     * this call.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options2) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(options2);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // This replaces instead of appending, so listener(null) leaves no listeners.
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * Loads an Android drawable or raw resource by id; the annotations allow either kind and a
     * null value.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer num) {
        return (GlideRequestBuilder<TranscodeType>) super.load(num);
    }

    /**
     * Takes any model Glide has a loader for; when the argument's static type is Integer, String
     * or byte[], Java picks the more specific overload at compile time instead.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object obj) {
        return (GlideRequestBuilder<TranscodeType>) super.load(obj);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable String str) {
        return (GlideRequestBuilder<TranscodeType>) super.load(str);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable byte[] bArr) {
        return (GlideRequestBuilder<TranscodeType>) super.load(bArr);
    }

    /**
     * Dispatches to the apply override in this class, which already returns GlideRequestBuilder,
     * so no cast is needed.
     */
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> applyOptions(@NonNull BaseRequestOptions<?> options2) {
        return apply(options2);
    }

    /**
     * Crops the loaded bitmap into a circle through Glide's built-in option.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> circleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.circleCrop();
    }

    /**
     * Chooses how Glide scales the source down while decoding to the target size.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    /**
     * The int and Drawable overloads both only narrow the return type; withDrawable routes to this
     * int version.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    /**
     * Runs thumbnailRequest alongside the main load, and its result is shown until the main one
     * finishes.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadResource(@DrawableRes @Nullable @RawRes Integer num) {
        // Same as load(Integer). The cast keeps the call chain typed as GlideRequestBuilder.
        return load(num);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadString(@Nullable String str) {
        // Resolves to the load(String) override above, so the chain stays typed without a cast.
        return load(str);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadBytes(@Nullable byte[] bArr) {
        return load(bArr);
    }

    /**
     * Requests the image at width by height pixels through Glide's override, instead of the size
     * of the target view.
     */
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> resize(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) override(width, height);
    }
}
