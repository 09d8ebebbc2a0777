package unnamed;

import androidx.annotation.NonNull;

/**
 * Receives send status, read and delete events for a CallRequest.
 */
public interface MessageEventListener {
  void onSendStatus(@NonNull CallRequest request, @NonNull CallOptions options, int status);

  void onMessageRead(@NonNull CallRequest request);

  void onMessageDeleted(@NonNull CallRequest request);
}
