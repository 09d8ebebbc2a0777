/*
 * Single-method callback whose execute() is marked to run on a worker thread.
 */
package unnamed;

import androidx.annotation.WorkerThread;

public interface ChatbotChipsListener{

    @WorkerThread
    void execute();

}
