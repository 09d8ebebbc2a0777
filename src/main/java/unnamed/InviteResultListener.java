/*
 * Reports the outcome of inviting group chat participants: success does nothing, while failure
 * logs a warning under the fragment's tag and shows a snackbar, but only if the fragment's
 * activity is still alive.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Callback when Group chat participant(s) invited
 */
public final class InviteResultListener implements BooleanStateListener {

    public final GroupChatDetailsFragment fragment;

    public InviteResultListener(GroupChatDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(boolean success) {

        GroupChatDetailsFragment _fragment = fragment;

        if (!success) {
            UiLog.warn(_fragment.logTag, "onActivityResult.inviteGroupChatParticipants", "Failed to invite participants");
            FragmentActivity activity = _fragment.getActivity();
            if (CompatUtils.isActivityAlive(activity)) {
                AppUtils.showSnackbar(activity, 2131887278, -1);
            }
        }
    }
}
