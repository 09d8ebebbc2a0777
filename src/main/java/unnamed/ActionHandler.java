/*
 * Handler contract: toggle against a session, report supported state flags and enabled state.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ActionHandler {
    void setState(boolean active,
                  @NonNull SpeakerStateListener session);

    boolean supportsAction(@CallBase.StateFlag int flag);

    boolean isEnabled();
}
