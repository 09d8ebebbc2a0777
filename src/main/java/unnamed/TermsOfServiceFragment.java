/*
 * Settings screen that shows the terms of service. It gives the base fragment a
 * TermsOfServiceAdapter and binds it to the list. It then shows an info dialog whose title comes
 * from configuration, with the provisioning message as its text, and sets up the toolbar so that
 * its navigation click goes up.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.dortatra.wcl.Configuration;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

/**
 * This fragment implements user’s terms of service fragment.
 */
public class TermsOfServiceFragment extends TermsAndConditionsFragment {

    public static final int TAB_INDEX;

    static {
        TAB_INDEX = 0;
    }

    /**
     * logTag is inherited; setting it in the constructor gives it a value before any lifecycle
     * method of this fragment runs.
     */
    public TermsOfServiceFragment() {
        logTag = "SettingsTermsOfServiceFragment";
    }

    @Override
    public @NonNull
    TermsAdapter createTermsAdapter() {
        return new TermsOfServiceAdapter();
    }

    @UiThread
    @Override
    public void setUIComponents() {
        ListRecyclerView listView = getView().findViewById(R.id.myListView);
        listView.setAdapter(termsAdapter);

        // The title stays empty when the configuration is local or absent, or lacks the /msg/title
        // key; only otherwise is it read from configuration.
        String header = "";
        keySearch:
        {
            if (ConfigurationCache.INSTANCE.isLocal) {
                header = "";
                // Leaving the labelled block skips the configuration lookup entirely.
                break keySearch;
            }
            Configuration maybeConfig = ConfigurationCache.INSTANCE.configuration;
            if (maybeConfig == null) {
                header = "";
            } else {
                try {
                    header = maybeConfig.getString("/msg/title");
                } catch (Configuration.ConfigNotFound ex) {
                    header = "";
                }
            }
        }

        showInfoDialog(header, "", ProvisioningHelper.getMessage());

        if (getView() != null) {
            CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.term_servie);
            // The listener receives this fragment so that a navigation click can act on it.
            NavigateUpListener clickHandler = new NavigateUpListener(this);
            toolbar.setBackActionIcon(0);
            toolbar.setNavigationOnClickListener(clickHandler);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment framework adds the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_terms_of_service, container, false);
    }

}
