/*
 * Abstract base that passes null to its stub superclass constructor and defines a zero constant.
 */
package unnamed;

public abstract class AbstractBaseHolder extends RemoteInterfaceStub implements PolylineDelegate {

    public static final int NONE = 0;

    protected AbstractBaseHolder() {
        super(null);
    }

}
