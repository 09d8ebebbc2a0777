/*
 * Abstract TransferCallback whose onFinished does nothing unless a subclass overrides it.
 */
package unnamed;

public abstract class NoOpCompletionListener implements TransferCallback {

    @Override
    public void onFinished() {

    }
}
