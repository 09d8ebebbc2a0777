/*
 * Glide decoder for still GIF byte buffers: handles accepts a buffer only when the header parsers
 * report GIF and the ANIMATE option is false, and decode wraps the buffer together with its
 * remaining byte count.
 */
package unnamed

import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParserUtils
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import java.nio.ByteBuffer

class GifStreamDecoder(val parsers: List<ImageHeaderParser>) : ResourceDecoder<ByteBuffer, WmcGifDrawable>
{
	override fun handles(source: ByteBuffer, options: Options): Boolean
	{
		val byteBuffer = source

		val isGif = ImageHeaderParserUtils.getType(parsers, byteBuffer) == ImageHeaderParser.ImageType.GIF
		if (!isGif)
			return false

		// The !! throws if options.get returns null for ANIMATE; when it is true this decoder
		// declines.
		val animate = options.get(GifOption.ANIMATE)!!

		return !animate
	}

	override fun decode(source: ByteBuffer, width: Int, height: Int, options: Options): Resource<WmcGifDrawable>
	{
		val byteBuffer = source
		// The size is remaining(), the bytes between the buffer's current position and its limit;
		// position 0 and limit 2048 gives 2048.
		return ByteBufferProvider(byteBuffer, byteBuffer.remaining())
	}
}
