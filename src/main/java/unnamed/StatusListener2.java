package unnamed;

import androidx.annotation.NonNull;

/**
 * Asks whether a string is allowed and receives a string's changed boolean status.
 */
public interface StatusListener2 {
    boolean isAllowed2(String str);

    void onStatusChanged(@NonNull String str, boolean z);
}
