/*
 * A Glide ImageHeaderParser for API 27 and up that only reads orientation: both getType overloads
 * return UNKNOWN whatever the input, and getOrientation takes the EXIF orientation tag through the
 * platform ExifInterface.
 */
package unnamed;

import android.media.ExifInterface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@RequiresApi(27)
public final class ExifImageHeaderParser implements ImageHeaderParser {

  @Override
  @NonNull
  public ImageType getType(@NonNull ByteBuffer buffer) throws IOException {
    return ImageType.UNKNOWN;
  }

  @Override
  @NonNull
  public ImageType getType(@NonNull InputStream is) throws IOException {
    return ImageType.UNKNOWN;
  }

  @Override
  public int getOrientation(@NonNull InputStream is, @NonNull c6 byteArrayPool)
      throws IOException {
    // Building the ExifInterface parses the stream at once; an IOException from it reaches the
    // caller.
    ExifInterface exifInterface = new ExifInterface(is);
    // A missing tag defaults to 1 (normal); an undefined orientation (0) is reported as unknown.
    int exifOrientation =  exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
    return exifOrientation != 0 ? exifOrientation : UNKNOWN_ORIENTATION;
  }
}
