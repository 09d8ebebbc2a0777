package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortatra.wcl.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * Finds a fragment that a manager already holds, such as one restored after recreation.
 */
public final class FragmentFinder {

    private FragmentFinder() {
    }

    /**
     * @return the fragment added under tag, or null when there is none or it is not of that type
     */
    @Nullable
    public static <T extends Fragment> T findFragment(@NonNull FragmentManager fragmentManager,
                                                      @NonNull Class<T> type, @Nullable String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        return type.isInstance(fragment) ? type.cast(fragment) : null;
    }

    /**
     * Marks fragment as the page the user sees (current) or not, as FragmentTabAdapter does for its
     * pages: its options menu and its user-visible hint follow.
     */
    public static void markAsCurrent(@NonNull Fragment fragment, boolean current) {
        fragment.setMenuVisibility(current);
        fragment.setUserVisibleHint(current);
    }
    /**
     * The screen's toolbar (R.id.toolbar), looked up as StoreUtils.findToolbar does: the activity's
     * view tree first, then the parent fragment's view; null when neither has it.
     */
    @Nullable
    public static CustomToolbar findToolbar(@NonNull Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            View view = activity.findViewById(R.id.toolbar);
            if (view != null) {
                return (CustomToolbar) view;
            }
        }
        Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment == null || parentFragment.getView() == null) {
            return null;
        }
        View parentView = parentFragment.getView().findViewById(R.id.toolbar);
        return parentView != null ? (CustomToolbar) parentView : null;
    }
}
