package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;

/**
 * Asks the user to unblock a blocked peer before an action on it (a call, a chat, a capability
 * action). On yes the peer is unblocked and the listener gets the unblock's result; on no, or when
 * no screen is there to ask on, the listener gets false and the peer stays blocked.
 */
public final class BlockedPeerHelper {

    private static final String TAG = "BlockedPeerHelper";

    private BlockedPeerHelper() {
    }

    public static void confirmUnblock(@NonNull final URI uri, @Nullable final PeerOperationListener listener) {
        final Activity activity = BaseActivity.currentActivity;
        if (activity == null || activity.isFinishing()) {
            UiLog.warn(TAG, "confirmUnblock", "No screen to ask on, the peer stays blocked: " + uri);
            if (listener != null) {
                listener.onResult(uri, false);
            }
            return;
        }
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage(R.string.blocked_contacts_unblock)
                .setPositiveButton(R.string.cmd_unblock,
                        (dialog, which) -> BlackListManager.getInstance().unblockPeer2(uri, listener))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> {
                    if (listener != null) {
                        listener.onResult(uri, false);
                    }
                })
                .show());
    }
}
