/*
 * Holds a StatusResult listener for a settings callback and rejects null through
 * Preconditions2.checkArgument.
 */
package unnamed;

public final class ListenerRequest
        extends SettingsCallbacksStub {
    public Marker5<StatusResult> listener;

    public ListenerRequest(Marker5<StatusResult> listener) {
        Preconditions2.checkArgument(listener != null, "listener can't be null.");
        this.listener = listener;
    }
}
