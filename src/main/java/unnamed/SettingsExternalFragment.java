/*
 * Settings screen whose list holds one forwarding toggle. setupSettingsList builds the list and a
 * new adapter each time the activity is created or a refresh is requested. dispatchDialogAction
 * feeds dialog results back to the setting whose key matches the dialog id, and onPause calls
 * onClick on each item's behavior.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.util.LinkedList;

import sg.caltevia.tpg4gvoice.R;

public class SettingsExternalFragment extends BaseFragment implements Refreshable2 {
    public SettingsListAdapter settingsAdapter;

    public SettingsExternalFragment() {
        logTag = "SettingsExternalFragment";
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String actionId, @NonNull BundleParcel params) {
        // Actions the shared dialog helper recognises are left to it, and dialogs with no matching
        // setting are not consumed.
        if (WmcDialogHelper.isWmcActionId(actionId)) {
            return false;
        }

        final SettingItem settingItem = settingsAdapter.findItemByKey(dialogId);
        if (settingItem == null) {
            return false;
        }

        final SettingsItemType type = settingItem.getType();
        if (type == SettingsItemType.LIST) {
            // The chosen index arrives as a serializable Integer; unboxing throws if the extra is
            // missing.
            int which = (Integer) params.getSerializable("sg.caltevia.tpg4gvoice.INDEX");
            SectionListItem sectionListItem = (SectionListItem) settingItem;
            ((SectionListItem.ListItemBinder) sectionListItem.behavior).bindItem(this, settingsAdapter, sectionListItem, which);
            return true;
        }

        if (type == SettingsItemType.TEXT) {
            // The new text is read from this extra and is null if the dialog did not put it there.
            String value = (String) params.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_SELECTED_TIME");
            BaseSetting textSetting = (TextSetting) settingItem;
            TextSetting.TextSettingAction textSettingAction = (TextSetting.TextSettingAction) textSetting.behavior;
            textSettingAction.applyText(this, settingsAdapter, value);
            // Listeners are notified after the text is applied, so they see the new value. A
            // setting that is now hidden is also removed (removeSetting).
            textSetting.notifyListeners(this);

            if (!textSetting.visible2) {
                textSettingAction.removeSetting(textSetting);
            }
            return true;
        }

        // Other setting types fall back to the base handling.
        return super.dispatchDialogAction(dialogId, actionId, params);
    }

    public final void setupSettingsList() {
        final LinkedList<BaseSetting> settings = new LinkedList<>();

        final BaseSetting fwToggle = new ForwardingToggleSetting("rcse_service");
        fwToggle.behavior = new ControlToggleItem(this);
        fwToggle.titleRes = 2131887988;
        fwToggle.summaryRes = 2131887986;
        settings.add(fwToggle);

        // getView must already exist, so this has to run after onCreateView; onActivityCreated
        // meets that.
        final ListRecyclerView recyclerView = getView().findViewById(R.id.recycler_settings_list);
        settingsAdapter = new SettingsListAdapter(this, settings, null);
        recyclerView.setAdapter(settingsAdapter);
    }

    @Override
    public void onRefresh() {
        setupSettingsList();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupSettingsList();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(2131558842, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Relies on the adapter built in onActivityCreated; every item's behavior gets onClick
        // when the screen pauses.
        for (int i = 0; i < settingsAdapter.getItemCount(); i++) {
            settingsAdapter.getItem(i).getBehavior().onClick();
        }
    }
}
