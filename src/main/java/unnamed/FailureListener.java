package unnamed;

import androidx.annotation.NonNull;

/**
 * Callback for a failed operation; the exception passed is never null.
 */
public interface FailureListener {

    void onFailure(@NonNull Exception exception);
}
