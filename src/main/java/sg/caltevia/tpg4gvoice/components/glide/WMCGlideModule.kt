/*
 * Configures Glide for the app with a view tag id for requests, String loaders, one OkHttp client
 * for all GlideUrl fetches, GIF decoders producing WmcGifDrawable, and a Bitmap loader for
 * WmcVCardImageRequest models.
 */
package sg.caltevia.tpg4gvoice.components.glide

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.target.ViewTarget
import java.io.InputStream
import java.nio.ByteBuffer
import sg.caltevia.tpg4gvoice.R
import unnamed.BitmapModelLoaderFactory
import unnamed.ByteStreamDecoder
import unnamed.CompatUtils
import unnamed.GifStreamDecoder
import androidx.annotation.Keep
import unnamed.LocalFileLoaderFactory
import okhttp3.logging.HttpLoggingInterceptor
import unnamed.OkHttpClientBuilderFactory
import unnamed.PinningOptions
import unnamed.UuidModelLoaderFactory
import unnamed.WmcGifDrawable
import unnamed.WmcVCardImageRequest

@Keep
open class WMCGlideModule : AppGlideModule() {

    @Keep
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Glide then keeps its request under this tag id, leaving the view's plain tag free for
        // other use.
        ViewTarget.setTagId(R.id.circle_image_transformation)
    }

    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        // Built once here with BASIC HTTP logging and used only by the GlideUrl loader below.
        val clientBuilder =  OkHttpClientBuilderFactory.createBaseBuilder(PinningOptions("Glide", false, "",false, ""), HttpLoggingInterceptor.Level.BASIC)

        // append places loaders after those already registered, so they are tried later; this one
        // is added only on Android Q or newer.
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
            registry.append(
                String::class.java,
                InputStream::class.java,
                LocalFileLoaderFactory()
            )
        }
        registry.append(
            String::class.java,
            InputStream::class.java,
            UuidModelLoaderFactory()
        )

        // replace drops every existing GlideUrl-to-InputStream loader, so network loads go through
        // this OkHttp client alone.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(clientBuilder.build())
        )

        registry.append(
            "Gif",
            ByteBuffer::class.java,
            WmcGifDrawable::class.java,
            GifStreamDecoder(registry.imageHeaderParsers)
        )

        // Both GIF decoders join the Gif bucket; this one reads streams with Glide's shared array
        // pool.
        registry.append(
            "Gif",
            InputStream::class.java,
            WmcGifDrawable::class.java,
            ByteStreamDecoder(glide.arrayPool, registry.imageHeaderParsers)
        )

        registry.append(
            WmcVCardImageRequest::class.java,
            Bitmap::class.java,
            BitmapModelLoaderFactory()
        )
    }
}
