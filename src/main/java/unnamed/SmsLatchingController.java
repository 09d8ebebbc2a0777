package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

/**
 * SMS latching of a conversation: while it is active, the conversation's messages go as SMS.
 * SmsLatchingControllerImpl is the one implementation (LatchingController.getInstance()).
 */
public interface SmsLatchingController {

    void addListener(@NonNull SmsLatchingListener listener);

    void removeListener(@NonNull SmsLatchingListener listener);

    void activateSmsLatchingForUri(@NonNull URI uri);

    /** Turns SMS latching off again for the conversation of uri. */
    void onLatchingDeactivated(@NonNull URI uri);

    void checkSmsLatchingState(@NonNull URI uri, @Nullable LatchCallback callback);

    boolean isSmsLatchingActive(@NonNull URI uri);

    /** Applies the user's choice for the conversation (0 leave, 1 keep SMS). */
    void processSmsLatchingOption(@NonNull URI uri, int option);
}
