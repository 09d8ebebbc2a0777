/*
 * A setting that holds a list of sub-settings next to its own behavior. mergeFrom fills in the
 * sub-tasks and behavior only where this instance has none. equals compares the sub-task lists and
 * then the base fields. The copy constructor copies each sub-task through copy().
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class ChainedTask extends BaseSetting {
    public List<BaseSetting> subTasks = new ArrayList<>();

    @Override
    public BaseSetting.SettingBehavior getBehavior() {
        return this.behavior;
    }

    @Override
    public void mergeFrom(@NonNull BaseSetting baseSetting) {
        super.mergeFrom(baseSetting);
        ChainedTask chainedTask = (ChainedTask) baseSetting;
        // The other list is taken by reference, so later changes to it show here too, and a
        // non-empty list here is kept. A non-ChainedTask argument makes the cast throw
        // ClassCastException.
        if (this.subTasks.isEmpty()) {
            this.subTasks = chainedTask.subTasks;
        }
        if (this.behavior == null) {
            this.behavior = baseSetting.behavior;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChainedTask)) {
            return false;
        }
        ChainedTask chainedTask = (ChainedTask) obj;
        // List equality is ordered, so the same sub-tasks in another order are unequal.
        return this.subTasks.equals(chainedTask.subTasks) && super.equals(obj);
    }

    public ChainedTask(@NonNull SettingsItemType settingsItemType, @NonNull String str) {
        super(settingsItemType, str);
    }

    public ChainedTask(@NonNull SettingItem chainedSettingsItem) {
        super(chainedSettingsItem);
    }

    public ChainedTask(@NonNull ChainedTask chainedTask) {
        super(chainedTask);
        for (BaseSetting subTask : chainedTask.subTasks) {
            // Each sub-task is copied with copy(), so the new task's list holds copies rather than
            // the source's objects.
            this.subTasks.add(subTask.copy());
        }
        BaseSetting.SettingBehavior settingBehavior = chainedTask.behavior;
        // A null behavior in the source leaves whatever super(chainedTask) set.
        if (settingBehavior != null) {
            this.behavior = settingBehavior;
        }
    }
}
