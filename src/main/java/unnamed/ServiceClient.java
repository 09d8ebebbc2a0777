/*
 * Generic IInterface client subclass of d whose four overrides each throw NullPointerException via
 * throw null; the protected constructor passes nulls and a zero upward.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public class ServiceClient<T extends IInterface> extends com.google.android.gms.common.internal.d<T> {
    @Override
    public String C() {
        throw null;
    }

    @Override
    public T w(IBinder iBinder) {
        throw null;
    }

    @Override
    public String D() {
        throw null;
    }

    @Override
    public void F(int localState, T iInterface) {
        throw null;
    }

    protected ServiceClient() {
        super(null, null, 0, null, null, null);
    }
}
