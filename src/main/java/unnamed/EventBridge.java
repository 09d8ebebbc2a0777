/*
 * Extends StatusListener with sending a single event payload, or an event with a list of items,
 * each with a Bundle.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * An event bridge service.
 */
public interface EventBridge extends StatusListener {

    void sendEvent(@NonNull String payload, @NonNull Bundle resultCode);

    void sendEventList(@NonNull String event, List<?> items, @NonNull Bundle extras);
}
