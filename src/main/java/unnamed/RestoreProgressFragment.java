/*
 * Progress screen for restoring a backup. startOperation shows completion immediately when no
 * restore is running for this package; otherwise the flag callback reacts when the restore stops.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import sg.caltevia.tpg4gvoice.backup.BackupManager;

public final class RestoreProgressFragment extends BackupProgressFragment {

    public static final int INITIAL_PROGRESS = 0;

    public RestoreProgressFragment() {
        logTag = "RestoreProgressFragment";
    }

    @Override
    @NonNull
    public ProgressHandler createViewModel() {
        return new RestoreProgressHandler();
    }

    @Override
    public void onFlagChanged(boolean isRestoreInProgress) {
        super.onFlagChanged(isRestoreInProgress);

        // Only a change to not-in-progress posts TaskDispatcher on the UI thread; a change to
        // in-progress adds nothing beyond the base behaviour.
        if (isRestoreInProgress) {
            // do nothing
        } else {
            runOnUiThread(new TaskDispatcher(this));
        }
    }

    @Override
    public void initProgressView() {
        super.initProgressView();
        // Set after the base setup, so the restore-specific text is applied last.
        getBinding().textView.setText(getString(2131887767));
    }

    @Override
    public void showCompleted() {
        super.showCompleted();
        getBinding().textView.setText(getString(2131887762));
    }

    @Override
    @StringRes
    public int getTitleRes() {
        return 2131886250;
    }

    @Override
    public void startOperation() {
        final boolean inProgress = BackupManager.instance
                .isRestoreInProgressFor(getPackageName());

        if (!inProgress) {
            showCompleted();
        }
    }
}
