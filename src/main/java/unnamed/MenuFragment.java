package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Screen whose menu items live in the toolbar of the activity that hosts it, named only by the
 * dispatchers: ActionRunnable kind 7 enables the host toolbar's add-contact item again.
 */
public abstract class MenuFragment extends BaseFragment {

    /** The hosting activity's toolbars. */
    public ToolbarHost host;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The hosting activity must give access to its toolbar; any other host throws here.
        host = (ToolbarHost) context;
    }
}
