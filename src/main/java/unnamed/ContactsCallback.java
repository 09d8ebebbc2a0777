/*
 * Receives contact loading results and progress; both callbacks are marked to run on a worker
 * thread.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.List;

public interface ContactsCallback {

    @WorkerThread
    void onContactsLoaded(@NonNull List<Chatbot> contacts, int loadedContacts);

    @WorkerThread
    void onProgress(int progress);
}
