/*
 * Wraps a ByteBuffer as a Glide resource that builds a new WmcGifDrawable on every get call and
 * reports the size given at construction.
 */
package unnamed

import com.bumptech.glide.load.engine.Resource
import java.nio.ByteBuffer

internal class ByteBufferProvider(
        var byteBuffer: ByteBuffer,
        private val size: Int
) : Resource<WmcGifDrawable> {
    override fun get(): WmcGifDrawable {
        // The drawable is keyed by this wrapper's hashCode, so every get on one instance passes
        // the same key.
        return WmcGifDrawable(hashCode(), byteBuffer)
    }

    override fun recycle() {

    }

    override fun getSize(): Int {
        return size
    }

    override fun getResourceClass(): Class<WmcGifDrawable> {
        return WmcGifDrawable::class.java
    }
}
