/*
 * Builds a fixed, read-only settings row that shows a third-party online status title, a detail
 * text and an error icon. It uses the shared value-cell layout and resolves colour and icon from
 * theme attributes, so the row follows the active theme.
 */
package sg.caltevia.tpg4gvoice.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

import unnamed.CustomLayoutRequest;
import sg.caltevia.tpg4gvoice.settings.ICustomLayoutSettingProvider;
import androidx.annotation.Keep;

@Keep
public class SettingNABOutOfReach implements ICustomLayoutSettingProvider {

    public Fragment fragment;

    @Keep
    public SettingNABOutOfReach(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(ViewGroup parent, CustomLayoutRequest customLayoutRequest) {
        // The inflater comes from the fragment's activity, so the fragment must be attached when
        // the row is built.
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        // attachToRoot is false: the parent only supplies layout params, and the caller adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.settings_cell_value1, parent, false);

        TextView title = view.findViewById(R.id.title);
        title.setText(R.string.cr_third_party_online_status);

        TextView value = view.findViewById(R.id.value);

        value.setText(R.string.cr_third_party_online_status_detail);
        // AttributeManager turns the theme attribute into a concrete colour resource id, which
        // ContextCompat then resolves against this view's context.
        value.setTextColor(ContextCompat.getColor(view.getContext(), AttributeManager.INSTANCE.getResourceId(R.attr.settingsCellTextColor)));

        ImageView nextIcon = view.findViewById(R.id.icon);
        nextIcon.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.settingsErrorIcon));
        // The icon slot in this layout is set visible here, so the error icon appears beside the
        // value.
        nextIcon.setVisibility(View.VISIBLE);
        return view;
    }
}
