/*
 * Backs a debug list item for the primary device mode stored under the preference key
 * primary_device_mode. The stored int is read as the item value and turned into one of three
 * labels for display. When a value is bound it is written back, the app settings are told of the
 * change, and the contact manager instance is invalidated.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.Settings;

import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public class PrimaryDeviceSetting extends SectionListItem.ListItemBinder {
    public final DebugServicesFragment host;

    public PrimaryDeviceSetting(DebugServicesFragment host) {
        this.host = host;
    }

    @NonNull
    @Override
    public Object getItemValue() {
        // Returns 0 when the preference is unset. The boxed Integer is cast back to int by
        // formatItem and bindView.
        return PreferencesManager.getDefaultInstance().getInt("primary_device_mode", 0);
    }

    @NonNull
    @Override
    public CharSequence formatItem(@NonNull Object value) {
        String label;
        switch ((int) value) {
            case 0:
                label = host.getString(2131887666);
                break;
            case 1:
                label = host.getString(2131887668);
                break;
            case 2:
                label = host.getString(2131887667);
                break;
            default:
                // Values outside 0–2 are reported as an assertion rather than thrown, and the row
                // shows an empty label.
                UiLog.logAssertException(new IllegalStateException("DebugToolsValues state not found=" + value));
                label = "";
        }
        return label;
    }

    @Override
    public void bindView(Fragment fragment, RecyclerView.Adapter adapter, @NonNull Object value) {
        // The value must be a boxed Integer, or this cast throws ClassCastException.
        PreferencesManager.getDefaultInstance().putInt("primary_device_mode", (int) value);
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_PRIMARYDEVICE, DeviceUtils.isPrimaryDevice());
        ContactManager.invalidateInstance();
    }
}
