package sg.caltevia.tpg4gvoice.chats;

import unnamed.SyncManagerImpl;

/**
 * The message sync of the engine: its progress and the listeners told of it (SyncManagerImpl).
 * One instance is created on first use.
 */
public interface SyncManager {

    static SyncManager getInstance() {
        return Holder.INSTANCE;
    }

    /** Creates the manager the first time getInstance is called, safely across threads. */
    final class Holder {
        static final SyncManager INSTANCE = new SyncManagerImpl();

        private Holder() {
        }
    }
}
