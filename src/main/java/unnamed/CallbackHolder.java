/*
 * Wraps one CallbackRegistry.Callback in a final public field of a CallbackStub subclass.
 */
package unnamed;

public final class CallbackHolder extends CallbackStub {

    public final CallbackRegistry.Callback callback;

    public CallbackHolder(CallbackRegistry.Callback adapter) {
        callback = adapter;
    }
}
