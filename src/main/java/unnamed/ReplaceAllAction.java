package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import sg.caltevia.tpg4gvoice.contacts.AndroidContactManagerImpl;

/**
 * Run when the NAB replace-all task of the Android store has finished: ends the store's sync and
 * tells its sync listeners (TaskRunnable11).
 */
public final class ReplaceAllAction implements Function0<Unit> {

    public final AndroidContactManagerImpl manager;

    public ReplaceAllAction(AndroidContactManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public Unit invoke() {
        new TaskRunnable11(manager).run();
        return Unit.INSTANCE;
    }
}
