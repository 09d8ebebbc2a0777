package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * A setting that represents a progress item.
 */
public class ConfigurableTask extends BaseSetting {
    public int badgeCount = 0;
    public Boolean pinned = null;
    /**
     * Title shown while the task blocks; 0 keeps the row's own title.
     */
    public int progressTitleRes = 0;

    public ConfigurableTask(@NonNull String key) {
        super(SettingsItemType.PROGRESS, key);
    }

    @Override
    public void mergeFrom(@NonNull BaseSetting other) {
        // Fills only the fields still unset in this item from other, so values already set here
        // win. other must be a ConfigurableTask or the cast throws.
        super.mergeFrom(other);
        ConfigurableTask progressItem = (ConfigurableTask) other;
        if (behavior == null) behavior = progressItem.behavior;
        // A badgeCount of 0 counts as unset, so an explicit 0 is replaced by other's value.
        if (badgeCount == 0) badgeCount = progressItem.badgeCount;
        if (pinned == null) pinned = progressItem.pinned;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Built with the copy constructor instead of super.clone, so it never actually throws
        // CloneNotSupportedException.
        return new ConfigurableTask(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConfigurableTask)) return false;
        ConfigurableTask progressItem = (ConfigurableTask) o;
        if (badgeCount != progressItem.badgeCount) return false;
        if (pinned == null) {
            if (progressItem.pinned != null) return false;
        } else if (!pinned.equals(progressItem.pinned)) return false;
        return super.equals(o);
    }

    @Override
    public BaseSetting copy() {
        return new ConfigurableTask(this);
    }

    @Override
    public BaseSetting.SettingBehavior getBehavior() {
        // A behavior that is not a FragmentBehavior throws ClassCastException here.
        return (FragmentBehavior) behavior;
    }

    public ConfigurableTask(@NonNull SettingItem item) {
        super(item);
        CoreProgressSetting config = (CoreProgressSetting) item;
        // badgeCount holds the resource id looked up by name from progressLabel, not a count.
        badgeCount = AppUtils.getResourceIdByName(config.progressLabel);
        pinned = config.showAccessory;
    }

    public ConfigurableTask(@NonNull ConfigurableTask item) {
        super(item);
        badgeCount = item.badgeCount;
        pinned = item.pinned;
        progressTitleRes = item.progressTitleRes;
    }

    public static abstract class FragmentBehavior extends BaseSetting.SettingBehavior {
        /**
         * The item is available only while it is not blocking.
         */
        @Override
        public boolean isAvailable() { return !isBlocking(); }

        /**
         * <p>Default: {@code -1}
         */
        public long getEnterDelay() {
            return -1;
        }

        /**
         * <p>Default: {@code -1}
         */
        public long getExitDelay() {
         return -1;
        }

        /**
         * <p>Default: {@code -1}
         */
        public int getPosition(Fragment fragment) {
            return -1;
        }

        /**
         * The number shown in the progress wheel while the task blocks; a negative one shows none.
         */
        public int getProgressMessage(Fragment fragment) {
            return -1;
        }

        public abstract boolean isBlocking();

        /**
         * Called with the fragment and the item this behavior belongs to.
         */
        public abstract void attach(Fragment fragment, ConfigurableTask item);
    }
}
