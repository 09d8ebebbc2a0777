/*
 * Holds an orientation listener, which may be null, next to a session id.
 */
package unnamed;

import android.view.OrientationEventListener;

public final class OrientationHolder {
    @NullableRef
    public OrientationEventListener orientationListener;
    public int  sessionId;
}
