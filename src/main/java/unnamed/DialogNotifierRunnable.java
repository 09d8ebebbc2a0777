/*
 * Holds a target, key and extras for later use on another thread. When run, mode 0 asks the target
 * to notify the user, and any other mode asks it to show a dialog.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.BaseActivity;

public final class DialogNotifierRunnable implements Runnable {
    public final int mode;
    public final DialogNotifier target;
    public final String key;
    public final Bundle extras;

    public DialogNotifierRunnable(DialogNotifier t, String k, Bundle e, int mode) {
        this.mode = mode;
        this.target = t;
        this.key = k;
        this.extras = e;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Objects.requireNonNull(this.target);
                // Whether BaseActivity.currentActivity is alive is checked when the runnable runs,
                // not when it is built.
                this.target.notifyUser(CompatUtils.isActivityAlive(BaseActivity.currentActivity), this.key, this.extras);
                return;
            default:
                this.target.showDialog(this.key, this.extras);
                return;
        }
    }
}
