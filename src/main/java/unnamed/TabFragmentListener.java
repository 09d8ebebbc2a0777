/*
 * Forwards scroll-driven hide and show events to the hosting activity, calling onPrepare on hide
 * and onAfterResume on show. Each event is dropped unless CompatUtils reports the fragment alive
 * and its activity is a TabNavActivity.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.TabNavActivity;

public class TabFragmentListener extends HidingScrollListener {

    public final ChatListBaseFragment fragment;

    public TabFragmentListener(ChatListBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHide() {
        if (!CompatUtils.isFragmentAlive(fragment) || !(fragment.getActivity() instanceof TabNavActivity)) {
            return;
        }
        ((TabNavActivity)fragment.getActivity()).onPrepare();
    }

    @Override
    public void onShow() {
        if (!CompatUtils.isFragmentAlive(fragment) || !(fragment.getActivity() instanceof TabNavActivity)) {
            return;
        }
        ((TabNavActivity)fragment.getActivity()).onAfterResume();
    }

}
