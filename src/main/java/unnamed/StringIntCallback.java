package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * Callback for receiving a string and an int from some operation.
 */
public interface StringIntCallback {

    /**
     * Called with the result of the operation.
     *
     * @param string Result according to the first data type
     * @param integer Result according to the second data type
     */
    @WorkerThread
    void onResult3(@NonNull String string, int integer);
}
