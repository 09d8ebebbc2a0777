/*
 * Glide decoder for GIF input streams: handles takes a stream only when the ANIMATE option is
 * false and the header parsers report a GIF, and decode copies the whole stream into a direct
 * buffer that is wrapped as the returned resource.
 */
package unnamed

import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParserUtils
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import java.io.InputStream
import java.nio.ByteBuffer

/**
 * Decodes gif streams into WmcGifDrawable: the stream is read whole into a direct buffer, which
 * the drawable decodes from.
 */
class ByteStreamDecoder(private val arrayPool: ArrayPool, private val parsers: List<ImageHeaderParser>) :
    ResourceDecoder<InputStream, WmcGifDrawable> {

    override fun handles(source: InputStream, options: Options): Boolean {
        // A true ANIMATE option leaves the stream to another decoder; the option must have a
        // value, since !! throws on null.
        if (options.get(GifOption.ANIMATE)!!) {
            return false
        }
        return ImageHeaderParserUtils.getType(parsers, source, arrayPool) == ImageHeaderParser.ImageType.GIF
    }

    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<WmcGifDrawable> {
        // The requested width and height are not used: the whole stream is read, so a 4096-byte
        // gif gives a 4096-byte buffer.
        val bytes = source.readBytes()
        val buffer = ByteBuffer.allocateDirect(bytes.size)
        buffer.put(bytes)
        // flip sets the limit to the bytes written and the position back to 0, so the buffer is
        // read from its start.
        buffer.flip()
        return ByteBufferProvider(buffer, bytes.size)
    }
}
