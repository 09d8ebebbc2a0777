package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.List;

/**
 * The interface to be implemented by the caller
 */
public interface ItemsLoadedCallback {

    /**
     * @param isContactListUpdated indicates if the contact list was updated
     * @param items the loaded items
     * @param contactsCount the current number of contacts
     */
    @WorkerThread
    void onItemsLoaded(boolean isContactListUpdated, @NonNull List<Identifiable> items, int contactsCount);
}
