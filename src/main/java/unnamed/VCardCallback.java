/*
 * Receives the selected photo Uri and, on a worker thread, either a finished VCard with a string
 * or an integer error code.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.vcard.VCard;

public interface VCardCallback {
    void onPhotoSelected(@NonNull final Uri p0);

    @WorkerThread
    void onVCardReady(@NonNull final VCard p0, @NonNull final String p1);

    @WorkerThread
    void onError(final int p0);
}
