/*
 * Groups Glide image header parsers, a URI cursor provider, an array pool and a content resolver
 * as final fields set once in the constructor.
 */
package unnamed;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

public class ImageReaderParams {

   /**
    * Static, so one lock object is shared by every instance rather than held per instance.
    */
   public static final LockObject LOCK = new LockObject();
   public final ArrayPool pool;
   public final UriCursorProvider provider;
   public final ContentResolver contentResolver;
   public final List<ImageHeaderParser> parsers;

   public ImageReaderParams(
           List<ImageHeaderParser> parsers,
           UriCursorProvider provider,
           ArrayPool pool,
           ContentResolver contentResolver) {
      this.provider = provider;
      this.pool = pool;
      this.contentResolver = contentResolver;
      this.parsers = parsers;
   }
}
