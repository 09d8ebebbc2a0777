/*
 * Builds the settings row that reports whether the communication session is registered. Each time
 * getView runs it reads the current session state from the COMLib session API and picks both the
 * label text and its themed colour, so the row shows the state at inflation time and does not
 * update afterwards.
 */
package sg.caltevia.tpg4gvoice.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;

import unnamed.CustomLayoutRequest;
import sg.caltevia.tpg4gvoice.settings.ICustomLayoutSettingProvider;
import androidx.annotation.Keep;

@Keep
public class SettingServiceStatus implements ICustomLayoutSettingProvider {

    public Fragment fragment;

    @Keep
    public SettingServiceStatus(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(ViewGroup parent, CustomLayoutRequest customLayoutRequest) {
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        View view = inflater.inflate(R.layout.settings_cell_value1, parent, false);

        TextView title = view.findViewById(R.id.title);
        title.setText(R.string.service_status);
        TextView value = view.findViewById(R.id.value);

        // The state is read once per call; a later change in registration is only shown when the
        // row is built again.
        switch (COMLibApp.comLibInstance().apis().session().getSessionState()) {
            // Only the registered state gets the online colour and the registered label.
            case REG_STATE_REGISTERED: {
                value.setTextColor(ContextCompat.getColor(view.getContext(), AttributeManager.INSTANCE.getResourceId(R.attr.settingsOnlineTextColor)));
                boolean initFlag = WmcApplication.initialized;
                value.setText(COMLibApp.getContext().getString(R.string.settings_status_registered));
                break;
            }

            // Every other session state, whatever its value, is shown the same way: offline colour
            // and the unregistered label.
            default: {
                value.setTextColor(ContextCompat.getColor(view.getContext(), AttributeManager.INSTANCE.getResourceId(R.attr.settingsOfflineTextColor)));
                boolean initFlag = WmcApplication.initialized;
                value.setText(COMLibApp.getContext().getString(R.string.settings_status_unregistered));
                break;
            }
        }
        return view;
    }
}
