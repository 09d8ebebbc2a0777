/*
 * Worker-thread callback that receives a connected flag and a charging flag together.
 */
package unnamed;

import androidx.annotation.WorkerThread;

public interface ChatbotFlagsCallback {

    @WorkerThread
    void onConnectionChanged(boolean isConnected, boolean isCharging);
}
