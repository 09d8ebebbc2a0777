/*
 * Glide resource decoder for GIF input streams. handles accepts a stream only when animation is
 * not disabled and the header parsers identify it as a GIF. decode reads the whole stream into
 * memory and passes it as a ByteBuffer to the wrapped GIF decoder. A read failure is logged and
 * yields null instead of throwing.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.ResourceDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * A resource decoder that wraps another GIF decoder and supports decoding from raw image streams.
 */
public class StreamGifDecoder implements ResourceDecoder {

    /**
     * Passed to ImageHeaderParserUtils.getType together with the parsers when the stream type is
     * checked.
     */
    public final c6 arrayPool;

    public final List<ImageHeaderParser> parsers;

    public final ResourceDecoder<ByteBuffer, AnimatedDrawable> gifDecoder;

    public StreamGifDecoder(List<ImageHeaderParser> list,
                            ResourceDecoder<ByteBuffer, AnimatedDrawable> eVar, c6 arrayPool) {
        this.parsers = list;
        this.gifDecoder = eVar;
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull RequestOptions options)
            throws IOException {
        InputStream is = (InputStream) source;

        // When DISABLE_ANIMATION is set, the stream is rejected before any header bytes are read.
        if (options.get(GifOption.DISABLE_ANIMATION) == true) {
            return false;
        }

        return ImageHeaderParserUtils.getType(this.parsers, is, this.arrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public Resource<AnimatedDrawable> decode(@NonNull Object source, int width, int height,
                                             @NonNull RequestOptions options) throws IOException {
        InputStream is = (InputStream) source;

        // The output stream starts at the same 16384 bytes as the read buffer and grows as needed,
        // so the whole stream is read regardless of size.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(16384);
        byte[] data;

        try {
            byte[] buffer = new byte[16384];
            for (int read; (read = is.read(buffer)) != -1; ) {
                bos.write(buffer, 0, read);
            }

            bos.flush();
            data = bos.toByteArray();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }

            // data stays null after a read failure, so the wrapped decoder is not called and null
            // is returned.
            data = null;
        }

        Resource<AnimatedDrawable> audioState = null;

        if (data != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            // ByteBuffer.wrap shares the byte array without copying, so the wrapped decoder reads
            // the bytes collected above directly.
            audioState = this.gifDecoder.decode(byteBuffer, width, height, options);
        }

        return audioState;
    }
}
