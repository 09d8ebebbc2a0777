package unnamed;

import androidx.annotation.NonNull;

/**
 * Narrows the Play services failure callback to a non-null exception.
 */
public interface FailureListener extends com.google.android.gms.tasks.OnFailureListener {

    void onFailure(@NonNull Exception exception);
}
