/*
 * Hosts the settings list in a master container and opens chosen settings in a detail container.
 * On tablets both panes show together; on phones, or when shown as a dialog, the detail containers
 * are hidden. The static navigateTo decides whether a chosen setting is pushed onto the detail
 * pane's back stack, replaces it outright, or, outside this activity, replaces the calling
 * fragment in its parent. Back presses first try the detail pane's back stack before closing the
 * activity.
 */
package sg.caltevia.tpg4gvoice.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

import unnamed.BaseFragment;
import unnamed.FragmentProvider;
import unnamed.SettingsFlags;
import unnamed.SettingsListFragment;
import unnamed.SharedHelperHolder;

public class SettingsListActivity
        extends BaseActivity {

    /**
     * Saved to and restored from the "current_setting" key across recreation.
     */
    public String currentSetting;

    public SettingsListActivity() {
        super();
        tag = SettingsListActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_list);

        // Only on a fresh start is the list fragment built from the launch intent and committed
        // synchronously; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();

            BaseFragment fragment = new SettingsListFragment();
            fragment.handleIntent(intent);

            ft.replace(R.id.masterFragmentContainer, fragment).commitNow();
        } else {
            currentSetting = savedInstanceState.getString("current_setting", null);
        }

        // When a tablet shows this activity as a dialog, both detail containers are hidden so only
        // the list is visible; the null checks allow layouts that lack them.
        if (DeviceUtils.isTablet() && isShowAsDialog()) {
            View slaveFragmentContainer = findViewById(R.id.slaveFragmentContainer);
            if (slaveFragmentContainer != null) {
                slaveFragmentContainer.setVisibility(View.GONE);
            }
            View secondSlaveFragmentContainer = findViewById(R.id.secondSlaveFragmentContainer);
            if (secondSlaveFragmentContainer != null) {
                secondSlaveFragmentContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("current_setting", currentSetting);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getThemeOverride() {
        // Settings screens use the theme that the settingsTheme attribute points to instead of the
        // default.
        return AttributeManager.INSTANCE.getResourceId(R.attr.settingsTheme);
    }

    @Override
    public void recreateActivity() {

        // Reopens the list at the same level: if the master pane shows a SettingsListFragment with
        // a parent setting id, the new intent targets that id, else the root settings list.
        String settingId = null;
        Fragment masterFragment = getSupportFragmentManager().findFragmentById(R.id.masterFragmentContainer);
        if (masterFragment instanceof SettingsListFragment) {
            settingId = ((SettingsListFragment) masterFragment).getParentSettingId();
        }

        Intent intent;
        // isEmpty covers both null and "", so either case falls back to the root list.
        if (!TextUtils.isEmpty(settingId)) {
            intent = SharedHelperHolder.getHelper().createSettingsIntent(getApplicationContext(), settingId);
        } else {
            intent = SharedHelperHolder.getHelper().createSettingsIntent(getApplicationContext());
        }
        // No animation and finishing before starting make the restart look like an in-place
        // refresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();

        startActivity(intent);
    }

    /**
     * Opens the setting settingId using a fragment from fragmentProvider, reusing a fragment
     * already tagged with that id when one exists.
     */
    public static void navigateTo(Fragment currentFragment, String settingId, FragmentProvider fragmentProvider) {

        // A detached fragment or one without an activity cannot host a transaction, so the call is
        // dropped.
        if (currentFragment == null || currentFragment.getActivity() == null) {
            return;
        }

        // Outside this activity the provided fragment replaces currentFragment inside its parent's
        // child manager, named by class in the back stack; currentFragment must therefore have a
        // parent fragment.
        if (!(currentFragment.getActivity() instanceof SettingsListActivity)) {
            Fragment fragment = fragmentProvider.getFragment();
            int flag = SettingsFlags.FLAG;
            currentFragment.getParentFragment().getChildFragmentManager().beginTransaction()
                    .replace(currentFragment.getId(), fragment)
                    .addToBackStack(fragment.getClass().getName())
                    .commit();
            return;
        }

        FragmentManager fm = currentFragment.getActivity().getSupportFragmentManager();
        // Lookup by tag finds fragments earlier added to the detail pane under this id, so
        // reopening reuses the same instance.
        Fragment fragment = fm.findFragmentByTag(settingId);
        if (fragment == null) {
            fragment = fragmentProvider.getFragment();
        }

        Fragment currentSlaveFragment = fm.findFragmentById(R.id.slaveFragmentContainer);
        // Two-pane mode means the detail container currently holds a visible fragment.
        boolean isTwoPaneMode = currentSlaveFragment != null && currentSlaveFragment.isVisible();
        boolean alreadyOpen = false;
        // In two-pane mode, ids that SettingsManagerImpl does not hold are pushed into the detail
        // pane with a back stack entry. Otherwise the detail pane is reset.
        if (isTwoPaneMode && !((SettingsManagerImpl) SettingsManager.getInstance()).hasSetting(settingId)) {
            Fragment slaveFragment = fm.findFragmentById(R.id.slaveFragmentContainer);
            boolean slaveFragmentOpened = slaveFragment != null && slaveFragment.isVisible();
            if (slaveFragmentOpened) {
                // Counts as already open when it is the same instance, or the same class; for two
                // SettingsListFragments the parent ids must also match (TextUtils.equals treats
                // two nulls as equal). Example: list fragments for ids "a" and "b" differ, so the
                // new one replaces the old.
                if (fragment == slaveFragment) {
                    alreadyOpen = true;
                } else if (fragment != null && slaveFragment != null && fragment.getClass().equals(slaveFragment.getClass())) {
                    if (fragment instanceof SettingsListFragment) {
                        alreadyOpen = TextUtils.equals(((SettingsListFragment) fragment).getParentSettingId(),
                                ((SettingsListFragment) slaveFragment).getParentSettingId());
                    } else {
                        alreadyOpen = true;
                    }
                }
            }

            if (!alreadyOpen) {
                FragmentTransaction ft = fm.beginTransaction();
                // Tagging with settingId lets the lookup above find it later, and the back stack
                // entry lets Back return to the previous detail.
                ft.replace(R.id.slaveFragmentContainer, fragment, settingId);
                ft.addToBackStack(settingId);
                ft.commit();
            }
        } else {
            // The back stack is drained synchronously first so the replaced detail pane starts
            // without older entries under it.
            if (isTwoPaneMode) {
                while (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStackImmediate();
                }
            }
            FragmentTransaction ft = fm.beginTransaction();
            // This replacement is neither tagged nor added to the back stack.
            ft.replace(R.id.slaveFragmentContainer, fragment);
            ft.commit();
        }
    }

    /**
     * Returns true when a back press was handled in the detail pane; on phones or in dialog mode
     * it returns false so the caller falls back to default behaviour.
     */
    public final boolean popBackStackIfPossible(boolean includeCurrentFragment) {
        if (DeviceUtils.isTablet() && !isShowAsDialog()) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment slaveFragment = fm.findFragmentById(R.id.slaveFragmentContainer);
            // the visible detail fragment may consume the back press itself
            if (includeCurrentFragment && slaveFragment instanceof BaseFragment && ((BaseFragment) slaveFragment).hasContent()) {
                return true;
            }
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
                // The pop is applied at once, so the fragment state is up to date when this
                // returns.
                fm.executePendingTransactions();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the detail pane did not handle the press.
        if (popBackStackIfPossible(true)) {
            return;
        }

        super.onBackPressed();
    }
}
