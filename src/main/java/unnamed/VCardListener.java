/*
 * Receives the loaded vCards on a worker thread, so UI work must be posted.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.vcard.VCard;

import java.util.List;

public interface VCardListener {

    @WorkerThread
    void onVCardsLoaded(@NonNull List<VCard> vCards);
}
