/*
 * Defers one of two settings-list operations into a Runnable, so it can be posted and run later on
 * the target fragment.
 */
package unnamed;

import android.content.Intent;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * Runs one of two actions on a settings list fragment, selected by {@code action}.
 */
public final class SwitchableActionRunnable implements Runnable {

    public final int action;
    public final SettingsListFragment target;

    public SwitchableActionRunnable(SettingsListFragment target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            // Data is reloaded before notifyDataSetChanged, so the list redraws with the new
            // contents.
            case 0: {
                target.refreshAdapterData();
                SettingsListAdapter adapter = target.adapter;
                adapter.notifyDataSetChanged();
                break;
            }
            // Every action other than 0 opens the camera screen built by the shared helper.
            default: {
                BaseFragment targetFragment = target;
                boolean isDebug = WmcApplication.debugMode;
                Intent intent = SharedHelperHolder.getHelper().createCameraFabIntent(COMLibApp.getContext());
                // The result is delivered to the target fragment's onActivityResult with request
                // code 38.
                targetFragment.startActivityForResult(intent, 38);
            }
        }
    }
}
