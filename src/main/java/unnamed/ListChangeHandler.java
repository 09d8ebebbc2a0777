/*
 * Reacts to item-list changes by asking the presenter to refresh the fragment's state, but only
 * when the first or third list has entries.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class ListChangeHandler implements ItemsChangeListener {
    public final ScheduledMessagesBehavior presenter;
    public final BaseFragment fragment;

    public ListChangeHandler(ScheduledMessagesBehavior presenter, BaseFragment fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }

    @Override
    public final void onItemsChanged(List firstList, List secondList, List thirdList) {
        BaseSetting.SettingBehavior setting = this.presenter;
        BaseFragment fragment = this.fragment;
        Objects.requireNonNull(setting);
        // The second list is never examined, so a change where only it is non-empty, or all three
        // are empty, triggers no refresh.
        if (!(!firstList.isEmpty() || !thirdList.isEmpty())) return;

        setting.notifyStateChanged(fragment);
    }
}
