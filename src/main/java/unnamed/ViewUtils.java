package unnamed;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Small helpers over views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * @return true when the view exists and its own visibility is VISIBLE
     */
    public static boolean isVisible(@Nullable View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * @return the view of that id inside root (root itself included), or null when root is null or
     * holds none
     */
    @Nullable
    public static View findView(@Nullable View root, @IdRes int id) {
        return root == null ? null : root.findViewById(id);
    }

    /**
     * @return the fragment whose view holds view, or, when view is null, the one holding fallback
     * (FragmentManager.findFragment); null when neither is inside a fragment
     */
    public static Fragment findFragment(@Nullable View view, @NonNull View fallback) {
        try {
            return FragmentManager.findFragment(view != null ? view : fallback);
        } catch (IllegalStateException e) {
            return null;
        }
    }
}
