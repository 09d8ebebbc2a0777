/*
 * A placeholder ApiClient. Each overridden connection method throws UnsupportedOperationException
 * carrying the message given at construction, so the exception text tells the caller why this
 * client cannot be used.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * An {@link ApiClient} whose every operation throws {@link UnsupportedOperationException}.
 */
public class UnsupportedStub extends ApiClient {
  /**
   * The same text is used for every thrown exception. A null message gives exceptions without a
   * message.
   */
  public final String message;

  public UnsupportedStub(String message) {
    this.message = message;
  }

  @Override
  public void connect() {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public void disconnect() {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public boolean isConnected() {
    // Status queries throw as well instead of returning false. Callers therefore cannot probe this
    // client and must catch the exception.
    throw new UnsupportedOperationException(message);
  }

  @Override
  public boolean isConnecting() {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public void registerConnectionCallbacks(@NonNull ApiClient.ConnectionCallbacks callbacks) {
    // Registration and unregistration throw too, so no callback or listener is ever kept.
    throw new UnsupportedOperationException(message);
  }

  @Override
  public void registerConnectionFailedListener(@NonNull ApiClient.OnConnectionFailedListener listener) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public void unregisterConnectionCallbacks(@NonNull ApiClient.ConnectionCallbacks callbacks) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public void unregisterConnectionFailedListener(@NonNull ApiClient.OnConnectionFailedListener listener) {
    throw new UnsupportedOperationException(message);
  }
}
