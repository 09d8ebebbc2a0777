/*
 * Runs one of two jobs, chosen by mode. Mode 0 compares the shared junk-conversation snapshot with
 * the peers JunkMessagesManager currently reports as junk, and tells the manager about the ones to
 * flag. Any other mode deletes every row through the peer settings DAO's delete-all statement
 * inside one transaction. The two shared instances at the end fix the modes to 0 and 1.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.db.WmcDatabase;

public final class JunkSnapshotTask implements Runnable {

    public final int mode;

    public JunkSnapshotTask(int loaded) {
        this.mode = loaded;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // onJunkConversationsRestored task
                JunkMessagesManager instance = JunkMessagesManager.INSTANCE;
                List<URI> allJunkPeersUri = JunkMessagesManager.INSTANCE.getAllJunkPeers();

                // early return
                if (allJunkPeersUri.isEmpty()) {
                    Set<ConversationId> snapshot = JunkMessagesManager.junkConversations;
                    UiLog.debug("JunkMessagesManager", "onJunkConversationsRestored", "No junk conversations. Clearing snapshot. Previous snapshot count = " + snapshot.size());
                    snapshot.clear();
                    return;
                }

                Set<ConversationId> snapshot = JunkMessagesManager.junkConversations;
                // An empty snapshot means there is nothing to compare against, so every junk peer
                // is reported.
                if (snapshot.isEmpty()) {
                    UiLog.debug("JunkMessagesManager", "onJunkConversationsRestored", "Previous snapshot was empty. Notify all retrieved conversations as junk");
                    instance.onHistoryJunk(allJunkPeersUri, true);
                    return;
                }

                // filterNewUris decides which peers count as new compared with the snapshot; when
                // it returns none, nothing is reported.
                List<URI> newUris = UriConversationUtils.filterNewUris(allJunkPeersUri, snapshot);
                if (newUris.isEmpty()) {
                    UiLog.debug("JunkMessagesManager", "onJunkConversationsRestored", "No junk conversations change.");
                    return;
                }

                UiLog.debug("JunkMessagesManager", "onJunkConversationsRestored", "Junk conversations changed. Notify only new conversations as junk");
                instance.onHistoryJunk(newUris, true);
                return;
            }

            default: {
                // Deletes all rows through the DAO's prepared statement
                WmcDatabase db = WmcDatabase.getInstance();
                PeerSettingsDao dao = db.getAddressDao();
                PeerSettingsDaoImpl daoImpl = (PeerSettingsDaoImpl) dao;
                // The statement always goes back to the DAO in the finally block, after
                // endTransaction, even if the delete throws. The delete is committed only if
                // setTransactionSuccessful was reached.
                daoImpl.database.assertNotSuspendingTransaction();
                SupportSQLiteStatement stmt = daoImpl.deleteAllStatement.acquire();
                daoImpl.database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    daoImpl.database.setTransactionSuccessful();
                } finally {
                    daoImpl.database.endTransaction();
                    daoImpl.deleteAllStatement.release(stmt);
                }
                return;
            }
        }
    }

    public static final JunkSnapshotTask restoreJunkTask = new JunkSnapshotTask(0);
    public static final JunkSnapshotTask clearSnapshotTask = new JunkSnapshotTask(1);
}
