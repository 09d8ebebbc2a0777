package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import kotlin.jvm.internal.Ref;

/**
 * Resource handler of type {@link UriResource}. This handler attempts to resolve the content of a
 * resource specified by an Android Uri into a list of Files.
 */
public class UriResourceLoader implements UrlMessageProvider {

  /**
   * Starts the Uri file manager handler to solve this particular resource.
   *
   * @param context The standard Android application context.
   * @param resource An UriResource instance.
   *
   * @return The files that have been retrieved from the provided Uri.
   */
  @Override
  public List<Typed> loadItems(@NonNull Context context, @NonNull ValueHolder2 resource) {
    UiLog.debug("UriResourceHandler", "getResourceData", "resource=" + resource);

    final UriResource urlResource = (UriResource) resource;
    // The calling thread blocks on this lock until the handler reports back.
    final Object lock = new Object();
    final Ref.ObjectRef<List<Typed>> result = new Ref.ObjectRef<>();

    Uri fileUri = urlResource.value;
    List<Uri> fileUris = new ArrayList<>();
    fileUris.add(fileUri);

    final ErrorCallback callback = new ErrorCallback() {

      @Override
      public void onError(Throwable error) {
        UiLog.error("UriResourceHandler", "getResourceData.onError", "Some error occurred=" + ": " + error);

        // On error the result becomes an empty list before the waiting thread is woken.
        result.element = new LinkedList<>();
        synchronized (lock) {
          lock.notify();
        }
      }

      @Override
      public void onResult(@NonNull List<Typed> files) {
        result.element = files;
        synchronized (lock) {
          lock.notify();
        }
      }
    };

    if (fileUris.isEmpty()) {
      // Provide feedback to the developer instead of waiting for the callback
      UiLog.logAssertException(new IllegalArgumentException("No file Uris were provided"));
    }

    final UriHandlerParams params = new UriHandlerParams(fileUris, callback);
    // The task is started while holding the lock, so the callback cannot notify before wait
    // releases it and the wake-up is not lost.
    synchronized (lock) {
      // Start the handler and wait until it reports back
      List<UriFileAccess> handlers = UriHandlerRegistry.handlers;

      Runnable task = new TaskRunnable8(context, params);
      WmcTask.Builder runnable1 = new WmcTask.Builder("UriHandler".concat(".start"));
      runnable1.priority = 1;
      runnable1.setRunnable(task);
      WmcTask runnable = runnable1.build();
      ThreadManager.execute2(runnable);

      try {
        // Waits with no timeout; wait releases the lock while blocked.
        lock.wait();
      } catch (InterruptedException e) {
        // An interruption surfaces as an unchecked RuntimeException.
        throw new RuntimeException("getResourceData. Failed to obtain file settings: Synchronization failed");
      }
    }

    UiLog.debug("UriResourceHandler", "getResourceData", "result=" + result.element);
    return result.element;
  }

  @Override
  public boolean isSupported(@NonNull ValueHolder2 resource) {
    return (resource instanceof UriResource);
  }
}
