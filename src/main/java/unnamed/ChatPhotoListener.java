package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

/**
 * Implementations receive a non-null URI for each notification.
 */
public interface ChatPhotoListener {
  /** Notification of a {@link URI} reception. */
  void onUriReceived(@NonNull URI uri);
}
