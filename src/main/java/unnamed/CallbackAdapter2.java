/*
 * Single adapter that stands in for several callback interfaces, picking its behaviour from the
 * kind number its constructor sets beside the wrapped target. getFragment builds a
 * ScheduledMessagesFragment from an Intent or a SettingsListFragment for a setting. onResult
 * handles a remote contacts count for a settings list or a welcome-wizard page, onValue posts a
 * phone type to a sketch screen, and onLocation forwards to a wrapped location callback. Each
 * method casts target to the type it expects, so an adapter must be used only through the callback
 * that matches the constructor that built it.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.BroadcastAPI;

import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.wizards.welcomewizard.pages.WelcomeWizardNabPageFragment;

public final class CallbackAdapter2 implements FragmentProvider, RemoteContactsCallback, BroadcastAPI.LocationCallback, IntCallback {
    public final Object target;
    /**
     * Fixed per constructor: 0 Intent, 1 BaseSetting, 2 SettingsListFragment, 3 location callback,
     * 4 SketchFragment, 5 WifiConnectivityManagerImpl, 6 WelcomeWizardNabPageFragment.
     */
    public final int kind;

    @Override
    public Fragment getFragment() {
        switch (kind) {
            case 0: {
                // target is Intent
                Intent intent = (Intent) target;
                BaseFragment fragment = new ScheduledMessagesFragment();
                fragment.handleIntent(intent);
                return fragment;
            }
            // Any kind other than 0 is treated as a setting, and its id is passed under the
            // parent-id extra in a one-entry Bundle.
            default: {
                // target is BaseSetting
                String parentId = ((BaseSetting) target).getSettingId();
                Fragment fragment = new SettingsListFragment();
                Bundle args = new Bundle(1);
                args.putString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SETTINGS_PARENT_ID", parentId);
                fragment.setArguments(args);
                return fragment;
            }
        }
    }

    /**
     * resultCode carries the number of contacts found, as the log line shows; success false means
     * the count could not be loaded.
     */
    @Override
    public void onResult(boolean success, int resultCode) {
        switch (kind) {
            case 2: { // SettingsListFragment
                SettingsListFragment fragment = (SettingsListFragment) target;

                UiLog.debug(fragment.logTag, "enableNabMode2.loadRemoteContactsCount",
                        "success= " + success + " | contacts= " + resultCode);

                // Dismiss progress dialog
                WmcDialogHelper.dismissDialogs(fragment, "sg.caltevia.tpg4gvoice.SETTINGS_ENABLE_NAB_SERVICE");
                // Check if we found any contact
                if (!success) {
                    // Error, reset the contacts data source
                    ContactUtils.resetContactsDataSource();
                    fragment.postUiUpdate();
                } else if (resultCode == 0) {
                    // No contacts found
                    ContactManager.resetModule();
                    fragment.postUiUpdate();
                } else {
                    // Ask the user to select the NAB source
                    WmcDialog.DialogBuilders.Builder builder = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.SETTINGS_SELECT_NAB_SOURCE",
                            2131888049, 2131887515);
                    // A call with success true and resultCode 12 reaches here: the dialog is
                    // non-cancelable and has only a negative and a positive action, so the user
                    // must pick one to close it.
                    builder.cancelable = false;
                    DialogAction.Companion.Builder negative = DialogAction.negative();
                    negative.setTitleRes(2131887513);
                    builder.addAction(negative);
                    DialogAction.Companion.Builder positive = DialogAction.positive();
                    positive.setTitleRes(2131887512);
                    builder.addAction(positive);
                    WmcDialogHelper.showDialog(fragment, builder.build());
                }
                return;
            }
            // Every kind other than 2 lands here and is treated as a welcome-wizard page; this
            // branch ignores success and resultCode and only posts a DispatchRunnable4.
            default: {
                    WelcomeWizardNabPageFragment fragment = (WelcomeWizardNabPageFragment) target;
                    // Run on the UI thread only while the fragment is still alive
                    if (CompatUtils.isFragmentAlive(fragment)) {
                        fragment.runOnUiThread(new DispatchRunnable4(fragment));
                    }
                    return;
            }
        }
    }

    @Override
    public void onValue(int phoneType) {
        SketchFragment fragment =  (SketchFragment) target ;
        // -1 is ignored; any other phone type is posted to the sketch fragment's UI thread inside
        // an ActivityTask.
        if (phoneType!=-1) {
            fragment.runOnUiThread(
                    new ActivityTask(fragment, phoneType));
        }
    }

    /**
     * Passes the location on unchanged; target must implement LocationCallback, as it does for
     * kind 3.
     */
    @Override
    public void onLocation(Location location) {

        ((BroadcastAPI.LocationCallback)target).onLocation(location);

    }

    public CallbackAdapter2(Intent target) {
        this.target = target;
        this.kind = 0;
    }

    public CallbackAdapter2(BaseSetting target) {
        this.target = target;
        this.kind = 1;
    }

    public CallbackAdapter2(SettingsListFragment target) {
        this.target = target;
        this.kind = 2;
    }

    public CallbackAdapter2(BroadcastAPI.LocationCallback target) {
        this.target = target;
        this.kind = 3;
    }

    public CallbackAdapter2(SketchFragment target) {
        this.target = target;
        this.kind = 4;
    }

    public CallbackAdapter2(WifiConnectivityManagerImpl target) {
        this.target = target;
        this.kind = 5;
    }
    public CallbackAdapter2(WelcomeWizardNabPageFragment target) {
        this.target = target;
        this.kind = 6;
    }
}
