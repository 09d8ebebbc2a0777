/*
 * Decides which welcome wizard pages to show and records which ones have been shown. filterPages
 * prunes pages along a chain of wizard steps using the labels that loadShownPages merges from the
 * user and default preferences, and moves to the next step when a step is left empty.
 * markPagesShown writes labels back to those two stores. The remaining helpers classify page
 * actions and pass item changes to the static listener list.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.control.AppMigrationManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class WizardPageFilter {
    /**
     * This is a copy-on-write list, so notifyListeners iterates over a snapshot and listeners may
     * be added or removed meanwhile without a ConcurrentModificationException.
     */
    public static List<ItemChangeListener> listeners = new CopyOnWriteArrayList<ItemChangeListener>();

    /**
     * Edits wizardStep.pages in place and returns the first step in the chain that still has
     * pages, or null if no step does.
     */
    public static WizardStep filterPages(final WizardStep wizardStep) {
        final Set<String> shownPages = loadShownPages();
        final List<ParcelableStyle> pages = wizardStep.pages;
        final Iterator<ParcelableStyle> iterator = pages.iterator();
        boolean hasUnshownPage = false;
        while (iterator.hasNext()) {
            final ParcelableStyle pageInfo = iterator.next();
            final boolean pageWasShown = shownPages.contains(pageInfo.label);

            final boolean shouldInclude = pageInfo.visible && (
                    // The welcome page is only shown while the wizard is not disabled
                    pageInfo.label.equals("welcome_to_rcs") ? !AppUtils.isWizardDisabled(COMLibApp.getContext())
                            // A page not shown yet is kept; an already shown one is kept on the onboarding root while the wizard is not disabled, elsewhere only when locked
                            : !pageWasShown || (wizardStep.rootId.equals("onboarding_root") ? !AppUtils.isWizardDisabled(COMLibApp.getContext()) : pageInfo.locked)
            );

            if (!shouldInclude) {
                iterator.remove();
            } else if (!pageWasShown) {
                hasUnshownPage = true;
            }
        }

        if (pages.isEmpty()) {
            // All pages of this step were filtered out, go to the next step.
            final WizardStep nextStep = wizardStep.nextWizard;
            // The recursion follows nextWizard links until a step keeps a page or the chain ends.
            return nextStep != null ? filterPages(nextStep) : null;
        }

        // On an update migration with the wizard disabled, mark the remaining pages as shown and filter again
        // while some remaining page is not yet shown.
        if (hasUnshownPage && ((AppMigrationManagerImpl) AppMigrationManager.getInstance()).isUpdateMigration() && AppUtils.isWizardDisabled(COMLibApp.getContext())) {
            // Marking adds every remaining label to a shown set. The second pass therefore finds
            // no unshown page and does not recurse again. With the wizard disabled, that pass
            // drops the welcome page and every shown page except locked ones off the onboarding
            // root, which may empty the step.
            markPagesShown(pages);
            return filterPages(wizardStep);
        }

        return wizardStep;
    }

    /**
     * Returns a new set holding the union of the labels in both stores; a store without the key
     * adds nothing.
     */
    public static Set<String> loadShownPages() {
        final Set<String> userPagesShown = PreferencesManager.getUserInstance(true).getPreferences().getStringSet("welcomewizard_pages_shown", null);
        final Set<String> deviceRestrictionShownPages = PreferencesManager.getDefaultInstance().getPreferences().getStringSet("welcomewizard_pages_shown", null);
        final Set<String> shownPages = new HashSet<String>();
        if (userPagesShown != null) {
            shownPages.addAll(userPagesShown);
        }
        if (deviceRestrictionShownPages != null) {
            shownPages.addAll(deviceRestrictionShownPages);
        }
        return shownPages;
    }

    public static void markPagesShown(List<ParcelableStyle> pages) {
        final Set<String> userPagesShown = PreferencesManager.getUserInstance(true).getPreferences().getStringSet("welcomewizard_pages_shown", null);
        final Set<String> deviceRestrictionShownPages = PreferencesManager.getDefaultInstance().getPreferences().getStringSet("welcomewizard_pages_shown", null);
        // Existing labels are copied into new sets, so the sets read from the stores are not
        // changed; a missing key starts from an empty set.
        final Set<String> newPagesShown = userPagesShown != null ? new HashSet<String>(userPagesShown) : new HashSet<String>();
        final Set<String> newDeviceChangePagesShown = deviceRestrictionShownPages != null ? new HashSet<String>(deviceRestrictionShownPages) : new HashSet<String>();
        for (ParcelableStyle pageInfo : pages) {
            // Each marked page also drops the cached animation composition keyed by its iconRes.
            LottieAnimationCache.getInstance().compositionCache.remove(Integer.valueOf(pageInfo.iconRes));

            // Flipped pages are stored in the default preferences, the others in the user's
            if (pageInfo.flipped) {
                newDeviceChangePagesShown.add(pageInfo.label);
            } else {
                newPagesShown.add(pageInfo.label);
            }
        }
        final PreferencesManager userPreferences = PreferencesManager.getUserInstance(true);
        userPreferences.getEditor().putStringSet("welcomewizard_pages_shown", newPagesShown).apply();
        // Listeners of the user store are told about the new set right after the write.
        userPreferences.notifyListeners("welcomewizard_pages_shown", newPagesShown);

        PreferencesHelper.savePreference(PreferencesManager.getDefaultInstance(), "welcomewizard_pages_shown", newDeviceChangePagesShown, "welcomewizard_pages_shown", newDeviceChangePagesShown);
    }

    /**
     * True only when the page has a nonzero textRes and the attribute flag read from
     * AttributeManager is true.
     */
    public static boolean isPageDisabled(@NonNull final ParcelableStyle pageInfo) {
        return pageInfo.textRes != 0 && AttributeManager.INSTANCE.getBoolean(2130970629);
    }

    /**
     * A disabled page allows no navigation action. Otherwise six known actions count as navigation
     * and two do not, and any other action is reported as an assertion and treated as not
     * navigation.
     */
    public static boolean isNavigationAction(@NonNull final ParcelableStyle pageInfo, @NonNull final String action) {
        if (isPageDisabled(pageInfo)) {
            return false;
        }

        switch (action) {
            case "next_wizard":
            case "skip_wizard":
            case "on_boarding_activity":
            case "finish_wizard":
            case "specific_page_next_action":
            case "initialization_activity":
                return true;

            case "specific_page_first_action":
            case "no_permission_activity":
                return false;

            default:
                UiLog.logAssertException(new UnsupportedOperationException("Unknown action type= " + action));
                break;
        }
        return false;
    }

    public static void notifyListeners(@NonNull final String key, final boolean value) {
        for (final ItemChangeListener listener : listeners) {
            listener.onItemChanged(key, value);
        }
    }
}
