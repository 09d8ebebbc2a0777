package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;

import sg.caltevia.tpg4gvoice.db.WmcDatabase;

/**
 * Deletes every row of the PEER_SETTINGS table in one transaction; the module reset queues it
 * after emptying the in-memory settings.
 */
public final class ClearPeerSettingsTask implements Runnable {
    /**
     * The task holds no state, so one shared instance serves every run.
     */
    public static final ClearPeerSettingsTask INSTANCE = new ClearPeerSettingsTask();

    @Override
    public void run() {
        final PeerSettingsDaoImpl peerSettingsDao = (PeerSettingsDaoImpl) WmcDatabase.getInstance().getAddressDao();
        peerSettingsDao.database.assertNotSuspendingTransaction();
        // The statement is released in finally; the delete rolls back unless
        // setTransactionSuccessful was reached.
        final SupportSQLiteStatement statement = peerSettingsDao.deleteAllStatement.acquire();
        peerSettingsDao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            peerSettingsDao.database.setTransactionSuccessful();
        } finally {
            peerSettingsDao.database.endTransaction();
            peerSettingsDao.deleteAllStatement.release(statement);
        }
    }
}
