/*
 * Wraps a Play services Status in an ApiException so callers can throw it.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public class ApiStatusException extends ApiException {

  public ApiStatusException(@NonNull Status status) {
    super(status);
  }
}
