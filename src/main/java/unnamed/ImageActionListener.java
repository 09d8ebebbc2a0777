/*
 * UI-thread callbacks keyed by request id: one answers whether a file request is handled, the
 * other delivers the result path and bundle.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface ImageActionListener {
  @UiThread
  boolean handleFileRequest(@NonNull String requestId);

  @UiThread
  void onResultReady(@NonNull String requestId, @NonNull String resultPath, @NonNull BundleParcel bundleParcel);
}
