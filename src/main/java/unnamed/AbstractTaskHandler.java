/*
 * Abstract base that passes null to its RemoteInterfaceStub parent and implements BitmapService.
 */
package unnamed;

public abstract class AbstractTaskHandler extends RemoteInterfaceStub implements BitmapService {

    public static final int DEFAULT_VALUE = 0;

    protected AbstractTaskHandler() {

        super(null);
    }


}
