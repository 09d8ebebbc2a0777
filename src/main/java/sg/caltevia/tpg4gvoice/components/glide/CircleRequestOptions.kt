/*
 * A Glide RequestOptions subclass whose builder methods keep the CircleRequestOptions type, so
 * chained calls can end in its own methods such as circleTransform. Each override and each renamed
 * helper calls the base method and casts its result back. The cast holds only while that result is
 * this object or a copy of the same runtime class; otherwise it throws ClassCastException. The
 * renamed helpers, such as overrideSize and applyFrom, repeat base calls under other names, and
 * circleTransform adds a CircleCrop through the overridden transform.
 */
package sg.caltevia.tpg4gvoice.components.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.CheckResult
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions

/**
 * Request options whose builder methods return [CircleRequestOptions] so calls can be chained.
 */
class CircleRequestOptions : RequestOptions(
) {

    // Builder overrides returning this type
    @CheckResult
    override fun dontAnimate(): CircleRequestOptions = super.dontAnimate() as CircleRequestOptions

    override fun autoClone(): CircleRequestOptions = super.autoClone() as CircleRequestOptions

    @CheckResult
    override fun apply(options: BaseRequestOptions<*>): CircleRequestOptions =
        super.apply(options) as CircleRequestOptions

    @CheckResult
    override fun transform(transformation: Transformation<Bitmap>): CircleRequestOptions =
        super.transform(transformation) as CircleRequestOptions

    @CheckResult
    override fun centerCrop(): CircleRequestOptions = super.centerCrop() as CircleRequestOptions

    @CheckResult
    override fun skipMemoryCache(skip: Boolean): CircleRequestOptions =
        super.skipMemoryCache(skip) as CircleRequestOptions

    @CheckResult
    override fun priority(priority: Priority): CircleRequestOptions =
        super.priority(priority) as CircleRequestOptions

    @CheckResult
    override fun placeholder(@DrawableRes placeholder: Int): CircleRequestOptions =
        super.placeholder(placeholder) as CircleRequestOptions

    @CheckResult
    override fun placeholder(placeholder: Drawable?): CircleRequestOptions =
        super.placeholder(placeholder) as CircleRequestOptions

    @CheckResult
    override fun error(@DrawableRes errorId: Int): CircleRequestOptions =
        super.error(errorId) as CircleRequestOptions

    @CheckResult
    override fun fallback(@DrawableRes fallbackId: Int): CircleRequestOptions =
        super.fallback(fallbackId) as CircleRequestOptions

    @CheckResult
    override fun error(errorDrawable: Drawable?): CircleRequestOptions =
        super.error(errorDrawable) as CircleRequestOptions

    @CheckResult
    override fun onlyRetrieveFromCache(onlyRetrieveFromCache: Boolean): CircleRequestOptions =
        super.onlyRetrieveFromCache(onlyRetrieveFromCache) as CircleRequestOptions

    @CheckResult
    override fun disallowHardwareConfig(): CircleRequestOptions =
        super.disallowHardwareConfig() as CircleRequestOptions

    @CheckResult
    override fun frame(@IntRange(from = 0L) value: Long): CircleRequestOptions =
        super.frame(value) as CircleRequestOptions

    /**
     * Sets a typed Option; the value's type Y must match the option's type parameter.
     */
    @CheckResult
    override fun <Y : Any> set(option: Option<Y>, value: Y): CircleRequestOptions =
        super.set(option, value) as CircleRequestOptions

    @CheckResult
    override fun decode(value: Class<*>): CircleRequestOptions =
        super.decode(value) as CircleRequestOptions

    @CheckResult
    override fun diskCacheStrategy(strategy: DiskCacheStrategy): CircleRequestOptions =
        super.diskCacheStrategy(strategy) as CircleRequestOptions

    @CheckResult
    override fun signature(value: Key): CircleRequestOptions =
        super.signature(value) as CircleRequestOptions

    @CheckResult
    override fun downsample(value: DownsampleStrategy): CircleRequestOptions =
        super.downsample(value) as CircleRequestOptions

    @CheckResult
    override fun circleCrop(): CircleRequestOptions = super.circleCrop() as CircleRequestOptions

    @CheckResult
    override fun dontTransform(): CircleRequestOptions =
        super.dontTransform() as CircleRequestOptions

    @CheckResult
    override fun fitCenter(): CircleRequestOptions = super.fitCenter() as CircleRequestOptions

    /**
     * overrideSize and overrideSizeOf both call the base override(width, height), the target size
     * in pixels that Glide loads at.
     */
    @CheckResult
    fun overrideSize(width: Int, height: Int): CircleRequestOptions =
        super.override(width, height) as CircleRequestOptions

    /**
     * Returns a separate copy, so later changes to it leave this object untouched.
     */
    @CheckResult
    override fun clone(): CircleRequestOptions = super.clone() as CircleRequestOptions

    override fun lock(): CircleRequestOptions = super.lock() as CircleRequestOptions

    /**
     * Makes the same base apply call as the apply override above, merging the values set in other
     * into these options.
     */
    @CheckResult
    fun applyFrom(other: BaseRequestOptions<*>): CircleRequestOptions =
        super.apply(other) as CircleRequestOptions

    // Applies the circle transformation to these options
    @CheckResult
    fun circleTransform(): CircleRequestOptions =
        transform(CircleCrop())

    /**
     * The helpers from here to the end call their base method directly, matching the overrides
     * above that share the base name.
     */
    @CheckResult
    fun downsampleOf(downsampleStrategy: DownsampleStrategy): CircleRequestOptions =
        super.downsample(downsampleStrategy) as CircleRequestOptions

    /**
     * placeholderResource takes a drawable resource id, and placeholderDrawable takes a Drawable,
     * which may be null.
     */
    @CheckResult
    fun placeholderResource(@DrawableRes placeholderResourceId: Int): CircleRequestOptions =
        super.placeholder(placeholderResourceId) as CircleRequestOptions

    @CheckResult
    fun placeholderDrawable(placeholderDrawable: Drawable?): CircleRequestOptions =
        super.placeholder(placeholderDrawable) as CircleRequestOptions

    @CheckResult
    fun overrideSizeOf(width: Int, height: Int): CircleRequestOptions =
        super.override(width, height) as CircleRequestOptions

    /**
     * errorResource and errorPlaceholder set what Glide shows when a load fails, by resource id or
     * by Drawable.
     */
    @CheckResult
    fun errorResource(@DrawableRes resourceId: Int): CircleRequestOptions =
        super.error(resourceId) as CircleRequestOptions

    @CheckResult
    fun errorPlaceholder(errorDrawable: Drawable?): CircleRequestOptions =
        super.error(errorDrawable) as CircleRequestOptions

    @CheckResult
    fun diskCacheStrategyOf(strategy: DiskCacheStrategy): CircleRequestOptions =
        super.diskCacheStrategy(strategy) as CircleRequestOptions

    @CheckResult
    fun signatureOf(value: Key): CircleRequestOptions =
        super.signature(value) as CircleRequestOptions
}
