package unnamed;

import androidx.annotation.NonNull;

/**
 * Told of a chatbot's subscription events (ChatbotsManagerImpl.addEventListener). Reliable events
 * arrive with their state through onResult, the others through onError without it.
 */
public interface ContextActionListener {

    void onResult(@NonNull String serviceId, int state, boolean flag);

    void onError(@NonNull String serviceId, boolean flag);
}
