package unnamed

import java.nio.ByteBuffer

internal class ByteBufferProvider(
        var byteBuffer: ByteBuffer,
        private val size: Int
) : w74<WmcGifDrawable> {
    override fun get(): WmcGifDrawable {
        // Each get wraps the same buffer in a new WmcGifDrawable, keyed by this provider's
        // hashCode.
        return WmcGifDrawable(hashCode(), byteBuffer)
    }

    override fun a() {

    }

    override fun c(): Int {
        return size
    }

    override fun d(): Class<WmcGifDrawable> {
        return WmcGifDrawable::class.java
    }
}
