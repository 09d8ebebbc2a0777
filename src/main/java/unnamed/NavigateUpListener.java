package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Click on a fragment's navigate-up view (its toolbar's back icon): the host activity goes back.
 */
public final class NavigateUpListener implements View.OnClickListener {

    private final Fragment fragment;

    public NavigateUpListener(@NonNull Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A fragment that is no longer attached has nothing to go back from.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
