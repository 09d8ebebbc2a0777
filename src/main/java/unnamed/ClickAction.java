/*
 * Click listener for the ongoing-call actions fragment, where the action code picks the behavior.
 * Code 0 acts like a back press unless ClickGuard blocks the click, and any other code calls the
 * fragment's onActionClick.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public final class ClickAction implements View.OnClickListener {
    public final int action;
    public final OngoingCallActionsFragment fragment;

    public ClickAction(OngoingCallActionsFragment ongoingCallActionsFragment, int i) {
        this.action = i;
        this.fragment = ongoingCallActionsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Fragment fragment = this.fragment;
                // Throws NullPointerException here if the listener was built with a null fragment.
                Objects.requireNonNull(fragment);
                if (!ClickGuard.isClickBlocked()) {
                    fragment.getActivity().onBackPressed();
                }
                return;
            }
            default:
                this.fragment.onActionClick();
                return;
        }
    }
}
