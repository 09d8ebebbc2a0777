/*
 * Forwards supportsAction and isEnabled to the ActionHandler set at construction. The field is
 * public and not final, so reassigning it changes where later calls go.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class DelegatingFeatureChecker implements CallRoute {

    public ActionHandler actionHandler;

    public DelegatingFeatureChecker(@NonNull final ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public boolean supportsAction(@CallBase.StateFlag int actionFlag) {
        return this.actionHandler.supportsAction(actionFlag);
    }

    @Override
    public boolean isEnabled() {
        return this.actionHandler.isEnabled();
    }
}
