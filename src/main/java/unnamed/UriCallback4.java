package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

/**
 * Receives a URI result.
 */
public interface UriCallback4 {
  /**
   * Always called with a non-null URI, so implementations need no null check.
   */
  void onUriResult(@NonNull URI result);
}
