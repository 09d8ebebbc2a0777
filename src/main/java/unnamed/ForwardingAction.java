package unnamed;

/**
 * Adapter class allowing to forward method calls on a {@link ActionHost} to a {@link Task2} interface.
 */
public class ForwardingAction extends ActionHost.ActionBase {

    public final Task2 delegate;

    public ForwardingAction(Task2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void performAction(BaseFragment baseFragment, ActionHost actionHost) {
        // The fragment and host arguments are ignored; only the delegate runs.
        delegate.execute();
    }

}
