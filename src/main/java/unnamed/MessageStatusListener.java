/*
 * Callbacks, annotated for the UI thread, that report when a sticker message has been delivered or
 * read.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface MessageStatusListener {

    @UiThread
    void onMessageDelivered(@NonNull Sticker sticker);

    @UiThread
    void onMessageRead(@NonNull Sticker sticker);
}
