/*
 * Turns an AnimatedDrawable resource into a byte[] resource by reading its decoder's data buffer.
 * It takes a read-only view of that buffer, turns the view into a byte array and wraps the array
 * in a ByteArrayResource.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

/**
 * A resource transcoder that is able to transform a {@link AnimatedDrawable} resource into a byte[]
 * resource.
 *
 */
public class ByteBufferToBytesTransformation implements
    ResourceTranscoder<AnimatedDrawable, byte[]> {

  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<AnimatedDrawable> toTranscode,
      @NonNull RequestOptions options) {
    AnimatedDrawable gif = toTranscode.get();
    ByteBuffer buffer = gif.state.loader.decoder.getData().asReadOnlyBuffer();
    byte[] data = bytesFromBuffer(buffer);
    return new ByteArrayResource(data);
  }

  private byte[] bytesFromBuffer(ByteBuffer buffer) {
    ByteArrays.Slice slice = tryGetSliceFromBuffer(buffer);
    byte[] data;
    // The backing array is returned directly only when a slice exists and covers it whole, with
    // offset 0 and limit equal to its length. Otherwise bytes 0 up to limit are copied through a
    // fresh view whose position is reset to 0.
    if (slice != null && slice.offset == 0 && slice.limit == slice.data.length) {
      data = buffer.array();
    } else {
      ByteBuffer bufferCopy = buffer.asReadOnlyBuffer();
      int bufSize = bufferCopy.limit();
      data = new byte[bufSize];
      bufferCopy.position(0);
      bufferCopy.get(data);
    }
    return data;
  }

  private ByteArrays.Slice tryGetSliceFromBuffer(ByteBuffer buffer) {
    // Read-only or non-array buffers give null, so the read-only view passed in by transcode takes
    // the copy path.
    if (buffer.isReadOnly() || !buffer.hasArray()) {
      return null;
    }
    int offset = buffer.arrayOffset();
    return new ByteArrays.Slice(buffer.array(), offset, buffer.limit());
  }
}
