package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface WorkerCallback6 {

    /**
     * Called off the main thread; chatbot is never null.
     */
    @WorkerThread
    void onResult2(@NonNull Chatbot chatbot);
}
