/*
 * Links a settings seek bar to its value label and to a DividerItem. Every progress change
 * rewrites the label, but the value is stored only once the user lifts the finger. At that point
 * it saves the progress into the item's DividerItem.Holder behavior, notifies listeners with the
 * adapter's fragment, and removes the item when visible2 is false.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Objects;

public class SettingsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsListAdapter settings;
    public final DividerItem adapter;
    public final TextView valueView;

    public SettingsSeekBarListener(SettingsListAdapter settings, DividerItem adapter, TextView valueView) {
        this.settings = settings;
        this.adapter = adapter;
        this.valueView = valueView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Reads the bar's progress rather than the i argument, and updates the label whether or
        // not the user made the change.
        int progress = seekBar.getProgress();
        DividerItem.Holder baseSettingBehavior = (DividerItem.Holder) this.adapter.behavior;
        BaseFragment fragment = this.settings.fragment;
        // Throws NullPointerException when the item has no behavior. A behavior of another type
        // already fails at the cast above.
        Objects.requireNonNull(baseSettingBehavior);

        this.valueView.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        UiLog.debug("SettingsListAdapter", "getSeekBarListener.onStopTrackingTouch", "Setting " + this.adapter.getSettingId() + ". value=" + progress);
        DividerItem.Holder baseSettingBehavior = (DividerItem.Holder) this.adapter.behavior;
        BaseFragment fragment = this.settings.fragment;

        // The value is stored before listeners are notified, so they read the new progress.
        baseSettingBehavior.setProgress(progress);
        this.adapter.notifyListeners(fragment);
        if (!this.adapter.visible2) {
            baseSettingBehavior.removeSetting(this.adapter);
        }
    }
}
