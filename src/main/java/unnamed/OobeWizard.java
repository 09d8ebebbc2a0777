/*
 * Decides whether and how the onboarding wizard appears, and filters its pages for that decision.
 * getWizardMode reads the stored seen version, the new-account flag and the
 * pending-reconfiguration state. When it settles that nothing will be shown, it may record the
 * current version through markWizardSeen, which also notifies WizardPageFilter listeners.
 * filterFlags takes either the welcome wizard or the cached settings wizard and removes pages by
 * mode, visibility, rotation and the set of pages already shown.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.reconfigure.ReconfigurePreferences;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

@SuppressWarnings("WeakerAccess")
public class OobeWizard {

	/**
	 * Only OOBE_NOT_REQUIRED means no wizard; isWizardRequired treats the other three modes alike.
	 */
	private static final int OOBE_REQUIRED = 1;
	private static final int OOBE_OPTIONAL = 2;
	private static final int OOBE_NOT_REQUIRED = 0;
	private static final int OOBE_NOT_SEEN = 3;

	@IntDef({OOBE_REQUIRED, OOBE_OPTIONAL, OOBE_NOT_REQUIRED, OOBE_NOT_SEEN})
	@Retention(RetentionPolicy.SOURCE)
	public @interface WizardMode {}

	/**
	 * Version written when the wizard is marked seen; a stored value below it lets getWizardMode
	 * offer the optional wizard again.
	 */
	private static final int OOBE_CURRENT_VERSION = 1002008;

	public static boolean hasSeenWizard() {
		// A missing preference reads as 0, which counts as never seen; any stored positive version
		// counts as seen.
		return PreferencesManager.getDefaultInstance().getInt("oobe_wizard_seen_version", 0) > 0;
	}

	public static boolean hasWelcomeWizard() {
		WizardStep welcomeWizard = OnboardingConfigParser.getWelcomeWizard(COMLibApp.getContext());
		return welcomeWizard != null && !CollectionUtils2.isEmptyCollection(welcomeWizard.pages);
	}

	/** Returns the wizard mode to show, or OOBE_NOT_REQUIRED when no wizard applies. */
	@WizardMode
	public static int getWizardMode() {
		if (!hasWelcomeWizard()) {
			return OOBE_NOT_REQUIRED;
		}

		int mode = hasSeenWizard() ? OOBE_NOT_REQUIRED : OOBE_NOT_SEEN;

		// A newly registered account or a pending reconfiguration makes the wizard required.
		if (mode == OOBE_NOT_REQUIRED) {
			boolean newUserLoginInProgress = BooleanPreferences.getBooleanPreference(true, "new_account_registered", false)
					|| ReconfigurePreferences.isReconfigurationPending();
			if (newUserLoginInProgress) mode = OOBE_REQUIRED;
		}

		// Without welcome wizard pages, mark the wizard as seen and clear the registration flag.
		if (mode != OOBE_NOT_REQUIRED) {
			Context context = COMLibApp.getContext();
			WizardStep welcomeWizard = OnboardingConfigParser.getWelcomeWizard(context);
			if (welcomeWizard == null
					|| CollectionUtils2.isEmptyCollection(welcomeWizard.pages)) {
				markWizardSeen(OOBE_CURRENT_VERSION);
				PreferencesManager.getUserInstance(true).putBoolean(
						"new_account_registered", false);
				mode = OOBE_NOT_REQUIRED;
			}
		}

		// Offer the optional wizard once for a newer version while it still has pages to show.
		else {
			// This branch runs only after hasSeenWizard was true, so the stored version is
			// positive. Example: a stored 1001000 is below 1002008, so optional pages are checked;
			// a stored 1002008 skips the check and the mode stays not required.
			int latestVersionSeen = PreferencesManager.getDefaultInstance().getInt("oobe_wizard_seen_version", OOBE_NOT_REQUIRED);
			if (OOBE_CURRENT_VERSION > latestVersionSeen) {
				if (!CollectionUtils2.isEmptyCollection(filterFlags(OOBE_OPTIONAL, false, COMLibApp.getContext()).pages)) {
					return OOBE_OPTIONAL;
				}
				else {
					// Nothing left to show: mark this version as seen.
					markWizardSeen(OOBE_CURRENT_VERSION);
				}
			}
		}

		return mode;
	}

	public static boolean isWizardRequired() {
		// True for the required, optional and not-seen modes alike.
		return getWizardMode() != OOBE_NOT_REQUIRED;
	}

	public static void markWizardSeen(int seenBuildVersion) {
		PreferencesManager.getDefaultInstance().putInt("oobe_wizard_seen_version", seenBuildVersion);
		WizardPageFilter.notifyListeners("Welcome Wizard", true);
	}

	/**
	 * Works on the wizard object as returned, removing rejected pages through the iterator, so the
	 * step returned is that same object rather than a copy. A missing wizard becomes a new
	 * WizardStep with an empty label.
	 */
	@NonNull
	public static WizardStep filterFlags(@WizardMode int mode, boolean rotationMode, @NonNull Context context) {
		WizardStep filterWizard;
		if (rotationMode) {
			filterWizard = OnboardingConfigParser.getCachedWizard("onboarding_settings", context);
		}
		else filterWizard = OnboardingConfigParser.getWelcomeWizard(context);

		if (filterWizard == null) {
			filterWizard = new WizardStep("");
		}

		List<ParcelableStyle> pages = filterWizard.pages;

		if (CollectionUtils2.isEmptyCollection(pages)) {
			return filterWizard;
		}

		Iterator<ParcelableStyle> pageIt = pages.iterator();

		while (pageIt.hasNext()) {
			ParcelableStyle page = pageIt.next();

			if (!page.visible) {
				pageIt.remove();
				continue;
			}

			boolean keep;

			// Required mode keeps only enabled pages and optional mode keeps pages not yet shown.
			// Any other mode also keeps shown pages that are locked. Example: a shown, locked page
			// survives in the not-seen mode but is dropped in optional mode.
			if (mode == OOBE_REQUIRED) {
				keep = page.enabled;
			} else {
				// The shown-page set is loaded again for each page that reaches this branch.
				Set<String> shownPages = WizardPageFilter.loadShownPages();
				boolean shown = shownPages.contains(page.label);
				keep = mode == OOBE_OPTIONAL ? !shown : !shown || page.locked;
			}

			if (!keep) {
				pageIt.remove();
				continue;
			}

			// Rotated pages are kept only when filtering the cached settings wizard.
			if (!rotationMode) {
				if (page.rotated) {
					pageIt.remove();
					continue;
				}
			}

			// A page labelled profile never survives the filter.
			if ("profile".equals(page.label)) {
				CallSettings.isProfileEnabled();
				pageIt.remove();
				continue;
			}
			// The nab page needs both the feature enabled and a primary device; failing either
			// removes it.
			if ("nab".equals(page.label)) {
				if (!(CallSettings.isNabEnabled() && DeviceUtils.isPrimaryDevice())) {
					pageIt.remove();
					continue;
				}
			}
		}
		return filterWizard;
	}
}
