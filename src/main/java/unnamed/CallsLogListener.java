/*
 * Scroll listener for a calls log fragment: on hide and show it hides or shows the host activity's
 * navigation bar. It does so only when the fragment is alive and hosted by a TabNavActivity, and
 * otherwise does nothing.
 */
package unnamed;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment;

/**
 * Calls log scroll listener.
 * Tracks recycler view scrolls to hide and show certain elements.
 */
public class CallsLogListener extends HidingScrollListener {
    public final CallsLogFragment fragment;

    public CallsLogListener(CallsLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHide() {
        CallsLogFragment fragment1 = this.fragment;
        // A listener built with a null fragment throws NullPointerException here, before the
        // liveness check.
        Objects.requireNonNull(fragment1);
        if (CompatUtils.isFragmentAlive(fragment1)) {
            if (this.fragment.getActivity() instanceof TabNavActivity) {
                ((TabNavActivity) this.fragment.getActivity()).hideNavigationBar();
            }
        }
    }

    @Override
    public void onShow() {
        CallsLogFragment fragment1 = this.fragment;
        Objects.requireNonNull(fragment1);
        if (CompatUtils.isFragmentAlive(fragment1)) {
            if (this.fragment.getActivity() instanceof TabNavActivity) {
                ((TabNavActivity) this.fragment.getActivity()).showNavigationBar();
            }
        }
    }
}
