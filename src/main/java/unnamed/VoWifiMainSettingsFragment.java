/*
 * Screen for the Wi-Fi calling settings. onCreateView inflates the layout. onActivityCreated then
 * fills in the enable row, the call quality text, the status row, the PIN change row and the
 * toolbar, and creates controller. refreshVoWifiStatus redraws the status row on setup and on
 * every resume, showing either the connected network's name with a switch or a prompt to connect.
 * onPause and onResume require controller to exist, so they depend on onActivityCreated having run
 * with the fragment alive.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.vowifi.VoWifiManager;

public class VoWifiMainSettingsFragment extends BaseFragment implements ChangeListener {
    public static final int DEFAULT_FLAG;
    public DelegatingWrapper controller;

    public VoWifiMainSettingsFragment() {
        // logTag is a field inherited from BaseFragment.
        this.logTag = "VoWifiMainSettingsFragment";
    }

    /**
     * Needs a created view, since it looks up the status row through getView without a null check.
     */
    public final void refreshVoWifiStatus() {
        if (DeviceUtils.isWifiConnected()) {
            LinearLayout statusItem = (LinearLayout)this.getView().findViewById(R.id.vowifi_item_status);
            TextView title = (TextView)statusItem.findViewById(R.id.heading);
            // Every double quote is removed before display, so "Home" with quotes shows as Home.
            title.setText(DeviceUtils.getWifiSsid().replace("\"", ""));
            title.setTextColor(ContextCompat.getColor(this.getContext(), AttributeManager.INSTANCE.getResourceId(R.attr.appGraySubtitleTextColor)));
            SwitchCompat toggle = (SwitchCompat)statusItem.findViewById(R.id.ts_setting);
            toggle.setVisibility(View.VISIBLE);
            Objects.requireNonNull(VoWifiManager.getInstance());
            // In this branch the switch is shown but always unchecked and cannot be tapped. Taps
            // on the row go to WifiStatusClickListener.
            toggle.setChecked(false);
            toggle.setClickable(false);
            statusItem.setOnClickListener(WifiStatusClickListener.INSTANCE);
        } else {
            LinearLayout statusItem = (LinearLayout)this.getView().findViewById(R.id.vowifi_item_status);
            TextView title = (TextView)statusItem.findViewById(R.id.heading);
            title.setText(this.getActivity().getString(R.string.vowifi_main_setting_connect_wifi));
            title.setTextColor(ContextCompat.getColor(this.getContext(), AttributeManager.INSTANCE.getResourceId(R.attr.colorAccent)));
            // GONE hides the switch without keeping its space in the row.
            statusItem.findViewById(R.id.ts_setting).setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup stops here if the fragment is not alive, which leaves controller null for the
        // later lifecycle calls.
        if (CompatUtils.isFragmentAlive(this)) {
            this.controller = new DelegatingWrapper(this);
            if (this.getView() != null) {
                boolean askEnableVoWifi = ((SettingsManagerImpl)SettingsManager.getInstance()).getCurrentValue(SettingKey.VOWIFI_SETTINGS_ASK_ENABLEMENT);
                LinearLayout item = (LinearLayout)this.getView().findViewById(R.id.vwifi_item);
                item.findViewById(R.id.img_tick).setVisibility(View.GONE);
                item.findViewById(R.id.img_logo).setVisibility(View.GONE);
                TextView text = (TextView)item.findViewById(R.id.heading);
                boolean debugMode = WmcApplication.debugMode;
                text.setText(COMLibApp.getContext().getString(R.string.vowifi_option_title));
                text = (TextView)item.findViewById(R.id.description);
                text.setText(COMLibApp.getContext().getString(R.string.vowifi_option_description));
                // Lifting the line limit lets the whole description wrap instead of being cut off.
                text.setMaxLines(Integer.MAX_VALUE);
                ((SwitchCompat)item.findViewById(R.id.ts_setting)).setChecked(askEnableVoWifi);
                // The switch only shows the stored VOWIFI_SETTINGS_ASK_ENABLEMENT value. Taps on
                // the row go to VoWifiToggleClickListener.
                item.findViewById(R.id.ts_setting).setClickable(false);
                item.setOnClickListener(VoWifiToggleClickListener.INSTANCE);
                item = (LinearLayout)this.getView().findViewById(R.id.vwifi_item_call_quality);
                text = (TextView)item.findViewById(R.id.tv_summary);
                text.setText(COMLibApp.getContext().getString(R.string.vowifi_call_quality_description));
                LinearLayout section = (LinearLayout)this.getView().findViewById(R.id.vowifi_item_status);
                // Only the heading and switch are changed by refreshVoWifiStatus, so the tick and
                // description are hidden once here.
                section.findViewById(R.id.img_tick).setVisibility(View.GONE);
                section.findViewById(R.id.description).setVisibility(View.GONE);
                this.refreshVoWifiStatus();
                section = (LinearLayout)this.getView().findViewById(R.id.pin_change_item);
                section.findViewById(R.id.tab_arrow).setVisibility(View.GONE);
                section.findViewById(R.id.item_icon).setVisibility(View.GONE);
                section.findViewById(R.id.item_summary).setVisibility(View.GONE);
                text = (TextView)section.findViewById(R.id.item_title);
                text.setText(COMLibApp.getContext().getString(R.string.vowifi_option_state_change_pin));
                section.setOnClickListener(new ClickHandler(this));
                if (this.getView() != null) {
                    CustomToolbar toolbar = (CustomToolbar)this.getView().findViewById(R.id.settings_toolbar);
                    if (toolbar != null) {
                        toolbar.setTitle(R.string.call_settings_title);
                        // Only non-tablet devices get the custom navigation listener. Tablets keep
                        // the toolbar's own behaviour.
                        if (!DeviceUtils.isTablet()) {
                            ClickDispatcher4 backListener = new ClickDispatcher4(this);
                            toolbar.setBackActionIcon(0);
                            toolbar.setNavigationOnClickListener(backListener);
                        }

                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.vowifi_main_public_setting_fragment, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Throws NullPointerException if onActivityCreated never created the controller.
        Objects.requireNonNull(this.controller);
        Objects.requireNonNull(VoWifiManager.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status row is redrawn on every resume, so a change in Wi-Fi connection made while
        // the screen was paused appears when it returns.
        this.refreshVoWifiStatus();
        Objects.requireNonNull(this.controller);
        Objects.requireNonNull(VoWifiManager.getInstance());
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
