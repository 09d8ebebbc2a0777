/*
 * Declares three callbacks: a status with a success flag, an error, and an event, each given its
 * non-null source object.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ForwardingTarget
{
    void onStatus(boolean success, @NonNull DismissableAction sourceEvent);

    void onError(@NonNull MessageActionListener sourceEvent);

    void onEvent(@NonNull MmsAttachment sourceEvent);
}
