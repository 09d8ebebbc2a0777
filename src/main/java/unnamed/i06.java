/*
 * Subclass of ew4 that only passes its Context to ew4's constructor.
 */
package unnamed;

import android.content.Context;

public final class i06 extends ew4 {
    public i06(Context context) {
        super(context);
    }
}
