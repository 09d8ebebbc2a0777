package unnamed;

/**
 * Screen of a conference call, named only by ActionRunnable10: when the call is checked
 * (VALIDATE_CONF_CALL) and is over, the screen closes its activity.
 */
public abstract class ConferenceCallFragment extends BaseFragment {

    /** Finishes the activity if the fragment is still alive. */
    public void finishActivityIfAttached() {
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }
        getActivity().finish();
    }
}
