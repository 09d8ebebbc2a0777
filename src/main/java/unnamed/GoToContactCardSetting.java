package unnamed;

import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * This component will handle the "Contact Card" setting implementations
 */
public class GoToContactCardSetting extends ActionHost.ActionBase {

    /**
     * The contact is looked up by this URI on each summary and each press, so both follow the
     * current contacts.
     */
    public final URI uri;

    /**
     * Constructor for the {@link GoToContactCardSetting} instance
     *
     * @param uri the setting {@link URI}.
     */
    public GoToContactCardSetting(URI uri) {
        this.uri = uri;
    }

    /**
     * Obtains the summary of the given setting
     *
     * @param host the {@link Fragment} where the setting will be displayed
     * @param setting the setting {@link BaseSetting}.
     *
     * @return The {@link CharSequence} with the summary of the setting.
     */
    @Override
    public CharSequence getDetailText(@NonNull Fragment host, @NonNull BaseSetting setting) {
        // Obtain the contact
        Contact3 contact = ContactUtils.getContactByUri(uri);

        // The summary depends on whether a contact currently exists for the URI.
        if (contact == null) {
            // Set the string to advice that there is no contact card for this participant
            return WmcApplication.instance.getString(R.string.chat_info_no_contact_card);
        }
        else {
            // Set the string to advice that there is a contact card for this participant
            return WmcApplication.instance.getString(R.string.chat_info_go_to_contact_card);
        }
    }

    /**
     * Callback to execute when the given setting is pressed
     *
     * @param fragment the fragment where the setting will be displayed
     * @param actionHost the {@link ActionHost} associated to this setting action
     */
    @Override
    public void performAction(BaseFragment fragment, ActionHost actionHost) {
        // Obtain the contact
        Contact3 contact = ContactUtils.getContactByUri(uri);

        // With no contact found, the intent built for the URI is started; otherwise the profile of
        // the found contact is opened.
        if (contact == null) {
            // Create the intent to go to the contact card
            Intent goToContactCardIntent = SharedHelperHolder.getHelper()
                    .createContactIntentForUri(fragment.getActivity(), uri);

            // Navigate to the contact card for this participant
            if (!AppUtils.safeStartFragmentActivity(fragment, goToContactCardIntent)) {
                // When no app can handle the intent, the failure is logged and a snackbar is
                // shown; nothing else happens.
                UiLog.warn("ChatDetailsSettingsBuilder",
                        "getGoToContactCardSetting.onPress",
                        "No application to handle intent. " + goToContactCardIntent);

                // Show error message to the user
                AppUtils.showSnackbar(fragment.getActivity(), R.string.no_app_installed, Toast.LENGTH_SHORT);
            }
        }
        else {
            // Open Contact Profile
            ContactUtils.openContactProfileForContact(fragment.requireContext(), contact);
        }
    }
}
