/*
 * Keeps the caller's camera-move-started listener in a public final field of this listener stub
 * subclass, set once at construction.
 */
package unnamed;

/**
 * Class wrapper for OnCameraMoveStartedListener.
 *
 * @see GoogleMapWrapper.OnCameraMoveStartedListener
 */
public final class CallbackWrapper3 extends OnCameraMoveStartedListenerStub {
    public final GoogleMapWrapper.OnCameraMoveStartedListener callback;

    public CallbackWrapper3(GoogleMapWrapper.OnCameraMoveStartedListener callback) {
        super();
        this.callback = callback;
    }
}
