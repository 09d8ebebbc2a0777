/*
 * Glide data fetcher that opens a local Uri through a ContentResolver, using the subclass's
 * openData. The result is kept in data so that cleanup can later close it through close2. Loading
 * finishes within the loadData call, and only FileNotFoundException is reported as a failure.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Base class for loading data for a {@link Uri} through a {@link ContentResolver}.
 *
 * @param <T> The type of data that is loaded.
 */
public abstract class LocalUriFetcher<T> implements DataFetcher<T> {
  public final Uri uri;
  public final ContentResolver resolver;
  /**
   * Set by loadData and read by cleanup; it stays null if opening failed.
   */
  public T data;

  public LocalUriFetcher(ContentResolver contentResolver, Uri uri) {
    this.resolver = contentResolver;
    this.uri = uri;
  }

  @Override
  public final void loadData(@NonNull Priority priority,
      @NonNull DataFetcher.DataCallback<? super T> callback) {
    // Open and delivery happen on the calling thread. Exceptions other than FileNotFoundException
    // are not caught here and reach the caller.
    try {
      data = openData(uri, resolver);
      callback.onDataReady(data);
    } catch (FileNotFoundException e) {
      if (Log.isLoggable("LocalUriFetcher", Log.DEBUG)) {
        Log.d("LocalUriFetcher", "Failed to open Uri", e);
      }
      callback.onLoadFailed(e);
    }
  }

  @Override
  public void cleanup() {
    // Does nothing if nothing was opened. An IOException while closing is ignored so that cleanup
    // never throws.
    if (data != null) {
      try {
        close2(data);
      } catch (IOException e) {
        // Ignored.
      }
    }
  }

  @Override
  public void cancel() {
    // Do nothing.
  }

  public abstract T openData(Uri uri, ContentResolver contentResolver)
      throws FileNotFoundException;

  public abstract void close2(T data) throws IOException;

  /**
   * Reports the data as local to Glide, which can affect its caching choices.
   */
  @Override
  @NonNull
  public DataSource getDataSource() {
    return DataSource.LOCAL;
  }
}
