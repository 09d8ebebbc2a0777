package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.CheckResult
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import sg.caltevia.tpg4gvoice.components.glide.CircleRequestOptions
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder

/**
 * The casts in the overrides below narrow super's return type and throw ClassCastException if
 * super returns a builder of another class.
 */
open class AppGlideRequests(imageManager: ImageRequestManager, lifecycle: RequestLifecycle, treeNode: RequestTreeNode, context: Context) : GlideRequestManager(imageManager, lifecycle, treeNode, context) {
	
	@CheckResult
	fun asBitmapDrawable(): GlideRequestBuilder<Drawable> = this.buildRequest(Drawable::class.java).also { it.applyRequestOptions(GlideOptions2.decodeTypeOf(BitmapDrawable::class.java)) }
	
	@CheckResult
	fun asAvatarDrawable(): GlideRequestBuilder<WmcGifDrawable> = this.buildRequest(WmcGifDrawable::class.java).also { it.applyRequestOptions(GlideOptions2.optionOf(WmcGifOptions.DECODE_OPTION)) }

	@CheckResult
	override fun asBitmap(): GlideRequestBuilder<Bitmap> {
		return super.asBitmap() as GlideRequestBuilder<Bitmap>
	}
	
	@CheckResult
	override fun asDrawable(): GlideRequestBuilder<Drawable> {
		return super.asDrawable() as GlideRequestBuilder<Drawable>
	}
	
	/**
	 * Super always receives a CircleRequestOptions. Options already of that type are passed as
	 * they are.
	 */
	override fun applyOptions(options: GlideOptions2) {
		if (options is CircleRequestOptions) {
			super.applyOptions(options)
		} else {
			// Other options are applied onto a new CircleRequestOptions instead of being passed
			// directly.
			super.applyOptions(CircleRequestOptions().applyFrom(options))
		}
	}
	
	@CheckResult
	fun loadResourceDrawable(@DrawableRes @RawRes resourceId: Int?): GlideRequestBuilder<Drawable> {
		return asDrawable().load(resourceId) as GlideRequestBuilder<Drawable>
	}
	
	@CheckResult
	fun loadResource(@DrawableRes @RawRes resourceId: Int?): GlideTypedRequest<*> {
		return asDrawable().load(resourceId) as GlideRequestBuilder<*>
	}
	
	@CheckResult
	fun loadUrlDrawable(url: String?): GlideRequestBuilder<Drawable> {
		val request = this.asDrawable()
		// The result of load is not used. The builder from asDrawable is what gets returned.
		request.load(url)
		return request as GlideRequestBuilder<Drawable>
	}
	
	@CheckResult
	override fun <ResourceType : Any?> buildRequest(resourceClass: Class<ResourceType>): GlideRequestBuilder<ResourceType> {
		return GlideRequestBuilder(imageManager, this, resourceClass, context)
	}
	
	@CheckResult
	fun loadUrl(url: String?): GlideTypedRequest<*> {
		val request = asDrawable() 
		request.load(url)
		return request as GlideRequestBuilder<*>
	}
	
}
