/*
 * Hands out GlideRequestBuilder instances for every typed request and keeps every stored options
 * object a CircleRequestOptions. Each typed entry point ends in `as`, which builds the builder
 * from this manager's glide and context. asBitmap and asDrawable narrow the parent's builders to
 * that type. The load helpers start from asDrawable and pass the string or resource id on to the
 * builder.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.CheckResult
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.bumptech.glide.Glide
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.RequestManagerTreeNode
import com.bumptech.glide.request.RequestOptions
import sg.caltevia.tpg4gvoice.components.glide.CircleRequestOptions
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder

open class AppGlideRequests(glide: Glide, lifecycle: Lifecycle, treeNode: RequestManagerTreeNode, context: Context) : GlideRequestManager(glide, lifecycle, treeNode, context) {
	
	/**
	 * The request asks for Drawable results, but its options allow decoding only to
	 * BitmapDrawable.
	 */
	@CheckResult
	fun asBitmapDrawable(): GlideRequestBuilder<Drawable> = this.`as`(Drawable::class.java).also { it.apply(RequestOptions.decodeTypeOf(BitmapDrawable::class.java)) }
	
	/**
	 * The builder comes with GifOption.ANIMATE set to false, so WmcGifDrawable avatars are
	 * requested with animation turned off.
	 */
	@CheckResult
	fun asAvatarDrawable(): GlideRequestBuilder<WmcGifDrawable> = this.`as`(WmcGifDrawable::class.java).also { it.apply(RequestOptions.option(GifOption.ANIMATE, false)) }

	@CheckResult
	override fun asBitmap(): GlideRequestBuilder<Bitmap> {
		return super.asBitmap() as GlideRequestBuilder<Bitmap>
	}
	
	@CheckResult
	override fun asDrawable(): GlideRequestBuilder<Drawable> {
		return super.asDrawable() as GlideRequestBuilder<Drawable>
	}

	@CheckResult
	override fun load(string: String?): GlideRequestBuilder<Drawable> {
		return asDrawable().load(string)
	}
	
	/**
	 * A plain RequestOptions is applied onto a fresh CircleRequestOptions before it is stored, so
	 * the stored options always keep that type. An options object that already has that type is
	 * stored as it is.
	 */
	override fun setRequestOptions(options: RequestOptions) {
		if (options is CircleRequestOptions) {
			super.setRequestOptions(options)
		} else {
			super.setRequestOptions(CircleRequestOptions().apply(options))
		}
	}
	
	@CheckResult
	fun loadResourceDrawable(@DrawableRes @RawRes resourceId: Int?): GlideRequestBuilder<Drawable> {
		return asDrawable().load(resourceId) as GlideRequestBuilder<Drawable>
	}
	
	@CheckResult
	fun loadResource(@DrawableRes @RawRes resourceId: Int?): GlideRequestBuilder<*> {
		return asDrawable().load(resourceId) as GlideRequestBuilder<*>
	}
	
	/**
	 * The result of load is not used: the builder returned is the one asDrawable created.
	 */
	@CheckResult
	fun loadUrlDrawable(url: String?): GlideRequestBuilder<Drawable> {
		val request = this.asDrawable()
		request.load(url)
		return request as GlideRequestBuilder<Drawable>
	}
	
	/**
	 * Every builder from this manager is created here, with this manager passed in as its owner.
	 */
	@CheckResult
	override fun <ResourceType : Any?> `as`(resourceClass: Class<ResourceType>): GlideRequestBuilder<ResourceType> {
		return GlideRequestBuilder(glide, this, resourceClass, context)
	}
	
	/**
	 * Takes the same steps as loadUrlDrawable; only the declared return type is a wildcard.
	 */
	@CheckResult
	fun loadUrl(url: String?): GlideRequestBuilder<*> {
		val request = asDrawable() 
		request.load(url)
		return request as GlideRequestBuilder<*>
	}
	
}
