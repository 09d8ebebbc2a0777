package unnamed;

import androidx.annotation.NonNull;

/**
 * A setting whose value is picked on a seek bar between min and max. Its behavior must be a Holder.
 */
public class DividerItem extends BaseSetting {

    public int min = 0;

    public int max = 100;

    public DividerItem(@NonNull String key) {
        super(SettingsItemType.SEEKBAR, key);
    }

    public DividerItem(@NonNull SettingItem item) {
        super(item);
    }

    public DividerItem(@NonNull DividerItem other) {
        super(other);
        min = other.min;
        max = other.max;
    }

    @Override
    public BaseSetting copy() {
        return new DividerItem(this);
    }

    @Override
    public SettingBehavior getBehavior() {
        // Throws ClassCastException if behavior is not a Holder.
        return (Holder) behavior;
    }

    /**
     * Reads and stores the value of the seek bar.
     */
    public abstract static class Holder extends SettingBehavior {

        public abstract int getProgress();

        public abstract void setProgress(int progress);
    }
}
