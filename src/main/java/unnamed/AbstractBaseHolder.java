package unnamed;

public abstract class AbstractBaseHolder extends RemoteInterfaceStub implements PolylineProxy2 {

    public static final int NONE = 0;

    /**
     * Always constructs the stub with null; subclasses cannot pass another value.
     */
    protected AbstractBaseHolder() {
        super(null);
    }

}
