package unnamed;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;

/**
 * A setting that runs an action when tapped, such as opening a screen. Its behavior must be an
 * ActionBase.
 */
public class ActionHost extends BaseSetting {

    public ActionHost(@NonNull String key) {
        super(SettingsItemType.CUSTOM, key);
    }

    public ActionHost(@NonNull SettingItem item) {
        super(item);
    }

    public ActionHost(@NonNull ActionHost other) {
        super(other);
    }

    @Override
    public BaseSetting copy() {
        return new ActionHost(this);
    }

    @Override
    public SettingBehavior getBehavior() {
        // Throws ClassCastException if behavior is not an ActionBase.
        return (ActionBase) behavior;
    }

    /**
     * The action of an ActionHost setting.
     */
    public abstract static class ActionBase extends SettingBehavior {

        public abstract void performAction(BaseFragment fragment, ActionHost actionHost);

        /**
         * @return the colour the row is tinted with, 0 for none
         */
        public int getTintColor(Fragment fragment) {
            return 0;
        }
    }
}
