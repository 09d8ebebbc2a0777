/*
 * Builds an about screen from a fixed layout: onActivityCreated sets up the toolbar, shows the app
 * name and version, then appends clickable rows to the options container. A legal row depends on
 * the configuration cache or a themed array resource, a notices row on ProvisioningHelper's
 * message, and three link rows on configuration paths passed through addLinkRow. createRow
 * inflates one labelled row, and addLinkRow lazily creates the custom tabs helpers, which stay in
 * fields for reuse across calls.
 */
package unnamed;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.calmetra.libs.notifications.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Fragment showing the application's about information and legal links.
 */

public final class SettingsAboutFragment extends BaseFragment {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SettingsMarker {
    }

    public final static int DEFAULT_INDEX = 0;

    public CustomTabsLauncher customTabs;

    public CustomTabsFallbackHandler customTabsConfig;

    public SettingsAboutFragment() {
        // logTag is used for debug logging here and is handed to the custom tabs launcher.
        logTag = "SettingsAboutFragment";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(2131558832, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Nothing is built when the view is missing, so each findViewById below runs against an
        // existing view.
        if (getView() != null) {
            // Set the toolbar
            CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
            toolbar.setTitle(2131887429);
            // This ClickHandler3, bound to this fragment, handles the toolbar's navigation clicks.
            ClickHandler3 clickHandler = new ClickHandler3(this);
            toolbar.setBackActionIcon(0);
            toolbar.setNavigationOnClickListener(clickHandler);

            // Display version name
            ((TextView)getView().findViewById(R.id.app_name)).setText(getString(R.string.app_name));
            ((TextView)getView().findViewById(R.id.app_version)).setText(AppUtils.getAppVersionName());

            // Show the page sections
            ViewGroup sections = getView().findViewById(R.id.options);

            // Legal information
            ConfigurationCache configurationCache = ConfigurationCache.INSTANCE;
            if (configurationCache.isConfigLoaded() && !TextUtils.isEmpty("")) {
                sections.addView(createRow(2131887947, new ClickHandler(this), sections));

            } else if (isLegalNoticesArrayAvailable()) {
                // Otherwise the legal row appears only when the themed legal notices array has at
                // least one entry.
                sections.addView(createRow(2131887947, new ClickHandler(this), sections));
            }

            // Notices
            if (!TextUtils.isEmpty(ProvisioningHelper.getMessage())) {
                sections.addView(createRow(2131888044, new ClickDispatcher5(this), sections));
            }

            // Add any links that were found after checking configuration
            Configuration configuration = configurationCache.configuration;
            // Each link starts as an empty string, and a missing configuration or ConfigNotFound
            // keeps it empty, which addLinkRow turns into no row.
            String privacyPolicyUrl = "";
            if (configuration != null) {
                try {
                    privacyPolicyUrl = configuration.getString("/application/serviceproviderext/privacypolicy");
                } catch (Configuration.ConfigNotFound e) {
                    privacyPolicyUrl = "";
                }
            }
            // cleanUrl receives an empty int array, and a null result from addLinkRow means no row
            // is added.
            View privacyPolicyLink = addLinkRow("NONE", 2131887979, configurationCache.cleanUrl(privacyPolicyUrl, new int[0]), sections);
            if (privacyPolicyLink != null) {
                sections.addView(privacyPolicyLink);
            }
            Configuration copyrightConfiguration = configurationCache.configuration;
            String copyrightUrl = "";
            if (copyrightConfiguration != null) {
                try {
                    copyrightUrl = copyrightConfiguration.getString("/application/serviceproviderext/copyrightinfo");
                } catch (Configuration.ConfigNotFound e) {
                    copyrightUrl = "";
                }
            }
            View aboutLink = addLinkRow("NONE", 2131887892, configurationCache.cleanUrl(copyrightUrl, new int[0]), sections);
            if (aboutLink != null) {
                sections.addView(aboutLink);
            }
            Configuration carrierConfiguration = configurationCache.configuration;
            String carrierUrl = "";
            if (carrierConfiguration != null) {
                try {
                    carrierUrl = carrierConfiguration.getString("/application/serviceproviderext/carrieremailts");
                } catch (Configuration.ConfigNotFound e) {
                    carrierUrl = "";
                }
            }
            View carrierEmailLink = addLinkRow("NONE", 2131887870, configurationCache.cleanUrl(carrierUrl, new int[0]), sections);
            if (carrierEmailLink != null) {
                sections.addView(carrierEmailLink);
            }

            // The container is hidden when it ends up with no child rows.
            if (sections.getChildCount() == 0) {
                sections.setVisibility(View.GONE);
            }
        }
    }

    public final View createRow(@StringRes int labelId, View.OnClickListener listener, ViewGroup rootView) {
        // Rows are inflated without attaching to rootView, so the caller decides whether to add
        // them.
        View row = LayoutInflater.from(getContext()).inflate(2131558833, rootView, false);
        TextView label = row.findViewById(R.id.settings_label);
        label.setText(labelId);
        // The click listener sits on the label view rather than on the whole row.
        label.setOnClickListener(listener);

        return row;
    }

    private boolean isLegalNoticesArrayAvailable() {
        boolean hasLegalNotices = false;

        // Check if there's any legal information array configured
        int legalNoticesResId = AttributeManager.INSTANCE.getResourceId(2130970315);
        // A resource id of 0 means the attribute resolved to nothing, so no TypedArray is
        // requested.
        if (legalNoticesResId == 0) {
            UiLog.debug(logTag, "isLegalNoticesArrayAvailable", "Invalid array id!");
        } else {
            TypedArray typedArray = COMLibApp.getContext().getResources().obtainTypedArray(legalNoticesResId);

            int legalNoticesArraySize = typedArray.length();
            // The length is read before recycle, since a recycled TypedArray must not be used
            // again.
            typedArray.recycle();

            if (legalNoticesArraySize > 0) {
                hasLegalNotices = true;
            }
        }

        return hasLegalNotices;
    }

    /**
     * Will create a row on input rootView if input url is valid.
     *
     * @param mode Launch mode for the about link
     * @param labelId String resource id
     * @param url The url
     * @param rootView View into which the label should be inflated
     */
    @Nullable
    public final View addLinkRow(String mode, @StringRes int labelId, @Nullable String url, final @NonNull ViewGroup rootView) {

        // A null or empty url yields null before the mode is looked at.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Mode "NONE" yields null for any url.
        if ("NONE".equals(mode)) {
            return null;
        }

        if ("CUSTOM_TABS".equals(mode)) {

            // For "CUSTOM_TABS" both helpers are created once and kept in fields; the launcher
            // needs the fallback handler, so that is created first.
            if (customTabsConfig == null) {
                customTabsConfig = new CustomTabsFallbackHandler();
            }

            if (customTabs == null) {
                customTabs = new CustomTabsLauncher(logTag, customTabsConfig);
            }
        }

        // Any other mode, including "CUSTOM_TABS", gets a row whose ActionClickListener carries
        // the mode, url and label id.
        return createRow(labelId, new ActionClickListener(this, mode, url, labelId), rootView);
    }
}
