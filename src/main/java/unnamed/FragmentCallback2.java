/*
 * Passes a completion event to the presenter together with the fragment given at construction.
 */
package unnamed;

public final class FragmentCallback2 implements CompletionCallback {

    public final FragmentPresenter presenter;
    public final BaseFragment fragment;

    public FragmentCallback2(final FragmentPresenter presenter, final BaseFragment baseFragment) {
        this.presenter = presenter;
        this.fragment = baseFragment;
    }

    /**
     * The timeout flag is dropped, so both outcomes go the same way.
     */
    @Override
    public final void onCompleted(boolean fromTimeout) {
        presenter.handleCompletion(fragment);
    }

}
