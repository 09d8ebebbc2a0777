/*
 * Abstract Binder base that also implements RemoteIdService and IInterface.
 */
package unnamed;

import android.os.Binder;
import android.os.IInterface;

public abstract class AidlBinderStub extends Binder implements RemoteIdService, IInterface
{

    public static final int UNSET = 0;
}
