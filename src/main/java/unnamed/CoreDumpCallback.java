/*
 * Debug action that asks the Debug library for a core dump, then shows a short Snackbar confirming
 * it on the content view of the stored fragment's activity.
 */
package unnamed;

import com.google.android.material.snackbar.Snackbar;
import com.dortatra.wcl.Debug;

public class CoreDumpCallback extends ActionHost.ActionBase {

    public final DebugServicesFragment fragment;

    public CoreDumpCallback(DebugServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void performAction(BaseFragment viewInstance, ActionHost holder) {
        Debug.coredump();
        Snackbar.make(fragment.getActivity().findViewById(android.R.id.content), "Core dumped created with success!", Snackbar.LENGTH_SHORT).show();
    }
}
