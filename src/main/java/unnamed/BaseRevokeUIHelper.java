package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper;

/**
 * Base for revoke screens. It keeps the fragment and the revoke state; subclasses show and hide
 * the UI.
 */
public abstract class BaseRevokeUIHelper implements IndexListener {

    public String logTag = "BaseRevokeUIHelper";

    public final BaseFragment fragment;
    public final RevokeController revokeState;

    public BaseRevokeUIHelper(@NonNull BaseFragment fragment, @NonNull RevokeController revokeState,
                                 @Nullable final Bundle savedInstanceState) {
        this.fragment = fragment;
        this.revokeState = revokeState;

        // restoreState runs inside this constructor, before subclass field initializers, so
        // overrides must not rely on subclass fields.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    /**
     * Called on construction with the saved instance state, if any
     *
     * @param savedInstanceState Bundle to restore from
     */
    public void restoreState(@NonNull Bundle savedInstanceState) {
    }

    @UiThread
    public abstract void showRevokeUi();

    @UiThread
    public abstract void hideRevokeUi();

    /**
     * Called when the screen releases its resources. The helper registers nothing of its own (the
     * revoke controller's listener is removed by ChatActionsController.pause), so there is nothing
     * to undo here; subclasses that hold something release it.
     */
    public void release() {
    }

    /**
     * Starts the revoke if the SMS policy allows it
     *
     * @param index Position from where the items should start to be revoked
     */
    public void startRevokeWithSmsCheck(int index) {
        // When the policy refuses, startRevoke is never called; only the not-allowed message is
        // shown.
        if (SMSPolicyHelper.getInstance().isEnabled(fragment.getActivity())) {
            revokeState.startRevoke(index);
        } else {
            SMSPolicyHelper.getInstance().isVisible(fragment.getActivity());
        }
    }

    /**
     * Handles the index on the UI thread
     *
     * @param newIndex The new index
     */
    @Override
    public void onIndexChanged(int newIndex) {
        // Posted so that ActionRunnable4 runs on the UI thread whatever thread reported the index.
        fragment.runOnUiThread(new ActionRunnable4(this, newIndex));
    }

    public void startRevokeActivity() {
        final Intent intent = SharedHelperHolder.getHelper()
                .createRevokeInfoIntent(fragment.getContext(), revokeState.uri);
        // Request code 77 identifies this result when it comes back to the fragment.
        fragment.startActivityForResult(intent, 77);
    }
}
