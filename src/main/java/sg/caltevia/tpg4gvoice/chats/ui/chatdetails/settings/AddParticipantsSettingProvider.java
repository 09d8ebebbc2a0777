/*
 * Supplies the add-participants row of a chat details screen as a plain inflated layout with no
 * data binding or listeners; the fragment only provides the inflation context.
 */
package sg.caltevia.tpg4gvoice.chats.ui.chatdetails.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import sg.caltevia.tpg4gvoice.settings.ICustomLayoutSettingProvider;
import unnamed.CustomLayoutRequest;
import androidx.annotation.Keep;

@Keep
public class AddParticipantsSettingProvider implements ICustomLayoutSettingProvider {

    public Fragment fragment;

    @Keep
    public AddParticipantsSettingProvider(Fragment f) {
        this.fragment = f;
    }

    @Override
    public View getView(ViewGroup viewGroup, CustomLayoutRequest customLayoutRequest) {

        // The parent gives layout params only; the view is returned unattached for the caller to
        // add.
        @SuppressWarnings("ConstantConditions") View presenceInfoSettingLayout =
                LayoutInflater.from(fragment.getActivity()).inflate(2131558702, viewGroup, false);

        return presenceInfoSettingLayout;
    }
}
