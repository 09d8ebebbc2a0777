package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

/**
 * Receives a URI result.
 */
public interface CallActionUpdateCallback {
  /**
   * Always called with a non-null URI, so implementations need no null check.
   */
  void onUriResult(@NonNull URI result);
}
