/*
 * Shows backup progress with BackupProgressHandler as its view model, and swaps its text and close
 * button between the in-progress and completed states. onActivityCreated reads a boolean argument
 * into finishOnClose. When that flag is set, reaching the ready state posts a TaskDispatcher to
 * the UI thread, and the completed view installs ClickHandler2 on the close button. Losing the
 * ready state always posts a SwitchRunnable. startOperation starts no work itself: it only jumps
 * to the completed view when BackupManager reports no backup running for this package.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;

import sg.caltevia.tpg4gvoice.backup.BackupManager;

public final class BackupProgressFragment2 extends BackupProgressFragment {

    public static final int NO_RESULT = 0;

    /**
     * Stays false until onActivityCreated runs. It is read by onFlagChanged and showCompleted, so
     * a ready signal arriving before onActivityCreated posts no TaskDispatcher.
     */
    public boolean finishOnClose;

    public BackupProgressFragment2() {
        // The tag used by the debug line in setCloseButtonListener.
        logTag = "BackupProgressFragment";
    }

    @Override
    @NonNull
    public ProgressHandler createViewModel() {
        return new BackupProgressHandler();
    }

    @Override
    public void onFlagChanged(boolean isReady) {
        super.onFlagChanged(isReady);
        // Only the ready case depends on finishOnClose. The not-ready case posts SwitchRunnable
        // whatever the flag is.
        if (isReady) {
            if (finishOnClose) {
                runOnUiThread(new TaskDispatcher(this));
            }
        } else {
            runOnUiThread(new SwitchRunnable(this));
        }
    }

    @Override
    public void initProgressView() {
        super.initProgressView();
        // Replaces the text the base class set up with this fragment's in-progress string
        // resource.
        getBinding().textView.setText(getString(2131886186));
    }

    @Override
    public void showCompleted() {
        super.showCompleted();
        getBinding().textView.setText(getString(2131886188));
        // Without the flag, the close button keeps the listener the base class gave it.
        if (finishOnClose) {
            setCloseButtonListener();
        }
    }

    @Override
    public void startOperation() {
        // While a backup for this package is still running, nothing happens here and the view
        // stays in its progress state.
        if (!BackupManager.instance.isBackupInProgressFor(getPackageName())) {
            showCompleted();
        }
    }

    /**
     * Sets the close button click listener.
     */
    @SuppressLint("WMC.MethodName")
    @UiThread
    public final void setCloseButtonListener() {
        UiLog.debug(logTag, "setCloseButtonActivityResultClickListener", "");
        getBinding().button.setOnClickListener(new ClickHandler2(this));
    }

    /**
     * Receives the arguments passed to this fragment.
     *
     * @param savedInstanceState Information about the last state from the Fragment.
     */
    @Override
    public void onActivityCreated(@ParamMarker Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Null arguments give false, and so does a missing key, through the default of getBoolean.
        finishOnClose = args != null && args.getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_FINISH_ACTIVITY_ON_CLOSE_BUTTON_AFTER_BACKUP_SUCCESS", false);
    }

    /**
     * Gets the title for toolbar
     *
     * @return the title resource id
     */
    @StringRes
    @Override
    public int getTitleRes() {
        return 2131888062;
    }

}
