/*
 * Copies an InputStream into a file in 65536-byte chunks using a buffer borrowed from a Glide
 * ArrayPool, returning true only when every byte was written and the file closed without an
 * IOException.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the bytes from an {@link java.io.InputStream} to a file.
 */
public class StreamEncoder implements FileAcceptor {
  private static final String TAG = "StreamEncoder";
  public final ArrayPool arrayPool;

  public StreamEncoder(ArrayPool arrayPool) {
    this.arrayPool = arrayPool;
  }

  @Override
  public boolean accept(@NonNull Object data, @NonNull File file, @NonNull RequestOptions options) {
    boolean success = false;
    // The data must be an InputStream or the cast throws; only the output stream is closed here,
    // the input stream is left open.
    InputStream is = (InputStream) data;
    OutputStream os = null;
    byte[] buffer = arrayPool.get(65536, byte[].class);
    try {
      os = new FileOutputStream(file);
      int len;
      while ((len = is.read(buffer)) != -1) {
        os.write(buffer, 0, len);
      }
      os.close();
      success = true;
    } catch (IOException e) {
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "Failed to encode data onto the OutputStream", e);
      }
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (IOException e) {
          // Do nothing.
        }
      }
      // The buffer goes back to the pool on both success and failure.
      arrayPool.put(buffer);
    }
    return success;
  }
}
