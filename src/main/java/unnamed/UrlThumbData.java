package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URL;

/**
 * URL data that also carries the thumbnail information.
 */
public class UrlThumbData extends UrlData {

   /**
    * The url of the thumbnail.
    */
   public final String thumbnailUrl;
   /**
    * Mime type of the thumbnail; may be null.
    */
   public final String thumbnailMimetype;
   /**
    * Whether the remote thumbnail is used.
    */
   public final boolean useRemoteThumbnail;

   /**
    * Constructor
    *
    * @param fileName           Name of the file.
    * @param type               Mime Type of the content the URL is pointing to.
    * @param urlPath            Url path.
    * @param urlFull            Full url.
    * @param thumbnailUrl       The thumbnail url.
    * @param thumbnailMime      Mime Type of the thumbnail.
    * @param useRemoteThumbnail Whether the remote thumbnail is used.
    */
   public UrlThumbData(@NonNull final String fileName, @NonNull final String type, @NonNull final String urlPath
         , @NonNull final URL urlFull, @NonNull final String thumbnailUrl, @Nullable final String thumbnailMime
         , final boolean useRemoteThumbnail) {
      // UrlData keeps fileName, type, urlPath and url, which toString reads again.
      super(fileName, type, urlPath, urlFull);
      this.thumbnailUrl = thumbnailUrl;
      this.thumbnailMimetype = thumbnailMime;
      this.useRemoteThumbnail = useRemoteThumbnail;
   }

   /**
    * Returns a string representation of the object.
    *
    * @return A String representation of the object.
    */
   @NonNull
   @Override
   public String toString() {
      // The output looks like UrlThumbData{mThumbnailUrl='t', mThumbnailMimetype=null, ...}. Each
      // appendWithSuffix call closes the quoted value and opens the next label.
      StringBuilder builder = StringBuilderUtils.builderOf("UrlThumbData{mThumbnailUrl='");
      BuilderAppender.append(builder, thumbnailUrl, '\'', ", mThumbnailMimetype=");
      // The mime type is appended unquoted, so a null value prints as "null".
      builder.append(thumbnailMimetype);
      builder.append(", mUseRemoteThumbnail=");
      builder.append(useRemoteThumbnail);
      builder.append(", mFileName='");
      BuilderAppender.append(builder, mFileName, '\'', ", mType='");
      BuilderAppender.append(builder, mType, '\'', ", mUrlPath='");
      BuilderAppender.append(builder, mUrlPath, '\'', ", mUrl=");
      return builder.append(mUrl).append('}').toString();
   }
}
