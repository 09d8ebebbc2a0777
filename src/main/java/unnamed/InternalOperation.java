package unnamed;

import android.os.Bundle;

/**
 * An operation of CallsManagerImpl waiting for the result of another one on the same call (a merge
 * or swap waits for a hold, an attach for a switch to voice): type is the awaited operation,
 * triggerAction what to do once it completes, extras its data.
 */
public final class InternalOperation {

    public final int type;
    public final int triggerAction;
    public final Bundle extras;

    public InternalOperation(int type, int triggerAction, Bundle extras) {
        this.type = type;
        this.triggerAction = triggerAction;
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "InternalOperation{type=" + type + ", triggerAction=" + triggerAction + ", extras=" + extras + '}';
    }
}
