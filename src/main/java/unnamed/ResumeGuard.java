/*
 * A CompletionState with an int _resumed flag that is changed atomically through one shared field
 * updater.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeGuard extends CompletionState {

    /**
     * The updater finds the field by name and needs it to be a volatile int. Renaming _resumed or
     * dropping volatile breaks class initialisation.
     */
    public static final AtomicIntegerFieldUpdater RESUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ResumeGuard.class, "_resumed");

    public volatile int _resumed;

    protected ResumeGuard() {
        super(null, false, 0);
    }

}
