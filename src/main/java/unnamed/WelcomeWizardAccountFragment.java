/*
 * Hosts the onboarding wizard's account pages and ends the wizard when pending actions are
 * cleared. While the fragment is resumed it holds a presence subscription for the user's own URI,
 * opened in onResume and handed to SubscriptionCleaner in onPause. Each presence update disables
 * the current page if its label is profile. Permission checks are passed to the current page only
 * when it is the my-profile page, and any other page denies them.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.PresenceAPI;

import sg.caltevia.tpg4gvoice.reconfigure.ReconfigurePreferences;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;
import sg.caltevia.tpg4gvoice.wizards.welcomewizard.pages.WelcomeWizardMyProfilePageFragment;

/**
 * Onboarding wizard account fragment.
 *
 */
public final class WelcomeWizardAccountFragment extends OnboardingPagerFragment implements PresenceAPI.EventPresenceDataUpdatedCallback {
    public EventSubscription presenceSubscription;

    /**
     * {@inheritDoc}
     */
    @Override
    public void clearPendingActions() {

        // Both flags are reset before the pages are marked as seen and before finishWizard runs.
        ReconfigurePreferences.setReconfigureRequired(false);
        PreferencesManager.getUserInstance(true).putBoolean("new_account_registered", false);

        // Mark current and previous pages as already seen
        WizardPageFilter.markPagesShown(pageAdapter.pages.subList(0, currentPage + 1));
        OobeWizard.markWizardSeen(1002008);

        finishWizard();

        // Missing arguments count as not opened from the settings, and in that case only
        // finishWizard decides whether the activity ends.
        boolean calledFromSettings = getArguments() != null && getArguments().getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_WELCOME_WIZARD_FROM_SETTINGS");
        if (calledFromSettings) {
            getActivity().finish();
        }
    }

    /**
     * Leaves the wizard. As the root of its task (the first run, not opened over other screens)
     * it is replaced by the main screen. Opened from the settings, clearPendingActions finishes
     * the activity instead, which returns to them.
     */
    public final void finishWizard() {
        // A null activity, such as after detaching, skips this block, so requireContext is never
        // reached without a host.
        if (getActivity() != null && getActivity().isTaskRoot()) {
            startActivity(IntentCreator.getInstance().createMainIntent(requireContext()));
            getActivity().finish();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAllowed(@NonNull String permissionKey) {
        BaseFragment baseFragment = getCurrentPage();

        // The instanceof test also catches a null current page, which is then denied.
        if (!(baseFragment instanceof WelcomeWizardMyProfilePageFragment)) {
            return false;
        }

        return baseFragment.isAllowed(permissionKey);
    }

    @Override
    public void onEventPresenceDataUpdated(PresenceData presenceData, int statusCode) {
        ParcelableStyle onboardingPage = getCurrentPageData();

        // Neither the presence data nor the status code is read, so any presence update disables
        // the profile page once it is current.
        if (onboardingPage != null && "profile".equals(onboardingPage.label)) {
            onboardingPage.enabled = false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Navigation is refreshed after the superclass has handled the page change.
        updateNavigation();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        SubscriptionCleaner.unsubscribePresence(this.presenceSubscription);
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        URI myUri = AppUtils.getMyUri();

        // Without the user's own URI no subscription is made, and presenceSubscription keeps its
        // earlier value, which onPause still passes to SubscriptionCleaner.
        if (myUri != null) {
            PresenceAPI api = COMLibApp.comLibInstance().apis().presence();
            this.presenceSubscription = api.subscribeFilteredPresenceDataUpdatedEvent(this, myUri);
        }
    }
}
