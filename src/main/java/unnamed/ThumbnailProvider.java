package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.File;

/**
 * Provides thumbnails and media information for files.
 */
public interface ThumbnailProvider {

  /**
   * Creates a media retriever for the given path, or returns {@code null}.
   *
   * @param context Current context.
   * @param path Path of the media file.
   */
  @WorkerThread
  @Nullable MediaMetadataRetriever createRetriever(@NonNull Context context,
      @NonNull String path);

  /**
   * Gets the URI of the thumbnail for the given file path, if any.
   *
   * @param path The path of the media file.
   */
  @Nullable
  @WorkerThread
  @Deprecated
  Uri getLegacyThumbnailUri(@NonNull String path);

  /**
   * Gets the URI of the thumbnail for the given file path, if any.
   *
   * @param path The path of the media file.
   */
  @Nullable
  @WorkerThread
  Uri getThumbnailUri(@NonNull String path);

  /**
   * Opens the thumbnail of the given file.
   *
   * @param file The media file.
   */
  @Nullable
  @WorkerThread
  ParcelFileDescriptor openThumbnail(@NonNull File file, int thumbnailIndex);

  /**
   * Whether this provider can handle the given mime type.
   *
   * @param mimeType The mime type.
   */
  @WorkerThread
  @Deprecated
  boolean canHandle(@NonNull String mimeType);

  /**
   * Whether this provider can handle the given path.
   *
   * @param path The path.
   */
  @WorkerThread
  boolean isValidMedia(@NonNull String path);

  /**
   * Gets the uri for the given file path, if any.
   *
   * @param path The path of the media file.
   */
  @Nullable
  @WorkerThread
  Uri getUriForPath(@NonNull String path, @Nullable String thumbnailIndex);
}
