package unnamed

import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParserUtils
import com.bumptech.glide.load.ResourceDecoder
import java.nio.ByteBuffer

class GifStreamDecoder(val parsers: List<ImageHeaderParser>) : ResourceDecoder<Any, Any>
{
	/**
	 * Takes GIF data only when ANIMATE is false, leaving animated loads to another decoder. The
	 * option must be set, or !! throws.
	 */
	override fun handles(source: Any, options: LoadOptions): Boolean
	{
		val byteBuffer = source as ByteBuffer

		val isGif = ImageHeaderParserUtils.getType(parsers, byteBuffer) == ImageHeaderParser.ImageType.GIF
		if (!isGif)
			return false

		val animate = options.get(GifOption.ANIMATE)!!

		return !animate
	}

	/**
	 * Wraps the bytes unchanged, sized by remaining(); width and height are ignored.
	 */
	override fun decode(source: Any, width: Int, height: Int, options: LoadOptions): ByteBufferProviderBase
	{
		val byteBuffer = source as ByteBuffer
		return ByteBufferProvider(byteBuffer, byteBuffer.remaining())
	}
}
