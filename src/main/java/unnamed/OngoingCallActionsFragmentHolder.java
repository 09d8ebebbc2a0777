package unnamed;

import androidx.annotation.Nullable;

/**
 * The call actions screen that started a shared map; the start shows its location dialogs there
 * while the screen is alive.
 */
public class OngoingCallActionsFragmentHolder implements SharedMapSessionListener {

    @Nullable
    public final OngoingCallActionsFragment fragment;

    public OngoingCallActionsFragmentHolder(@Nullable OngoingCallActionsFragment fragment) {
        this.fragment = fragment;
    }
}
