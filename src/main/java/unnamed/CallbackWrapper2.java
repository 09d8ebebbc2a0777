package unnamed;

/**
 * Only holds the click listener; it adds no behaviour to the base class.
 */
public final class CallbackWrapper2 extends OnMapLongClickStub {
    public final GoogleMapWrapper.OnMapClickListener callback;

    public CallbackWrapper2(GoogleMapWrapper.OnMapClickListener callback) {
        this.callback = callback;
    }
}
