/*
 * Adapts a fragment callback to a handler: each invoke ignores the fragment and request and just
 * calls handle().
 */
package unnamed;

import androidx.fragment.app.Fragment;

public class FragmentLifecycleCallback extends CustomLayoutRequest.FragmentCallback {

    public final FragmentEventHandler handler;

    public FragmentLifecycleCallback(FragmentEventHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void invoke(Fragment fragment, CustomLayoutRequest request) {
        handler.handle();
    }
}
