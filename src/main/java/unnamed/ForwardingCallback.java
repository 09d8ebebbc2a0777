/*
 * Action that ignores the fragment and the host and just runs the wrapped task.
 */
package unnamed;

public class ForwardingCallback extends ActionHost.ActionBase {
    public final Task2 callback;

    public ForwardingCallback(Task2 callback) {
        this.callback = callback;
    }

    @Override
    public void performAction(BaseFragment fragment, ActionHost action) {
        callback.execute();
    }
}
