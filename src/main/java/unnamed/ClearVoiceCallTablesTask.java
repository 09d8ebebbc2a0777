/*
 * Empties two Room-backed tables one after the other. For each one it acquires the DAO's shared
 * prepared delete-all statement, runs it inside its own transaction and then releases it. Because
 * the two transactions are separate, an exception in the second leaves the first table already
 * cleared and committed. The task keeps no state and is reached through a single shared instance.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;

import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager;
import sg.caltevia.tpg4gvoice.db.WmcDatabase;

/**
 * Runs the clear statement of the voice call action and voice call contact number DAOs, each in
 * its own transaction.
 */
public final class ClearVoiceCallTablesTask implements Runnable {
  public static final ClearVoiceCallTablesTask INSTANCE = new ClearVoiceCallTablesTask();

  @Override
  public void run() {
    final VoiceCallActionManager voiceCallActionManager = VoiceCallActionManager.INSTANCE;

    final VoiceCallActionDao_Impl voiceCallActionDao =
        (VoiceCallActionDao_Impl) WmcDatabase.getInstance().getPeerSettingsDao();
    // Room throws here if a suspending transaction is active on this thread, since this blocking
    // call would otherwise run inside it.
    voiceCallActionDao.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = voiceCallActionDao.__preparedStmtOfDeleteAll.acquire();
    voiceCallActionDao.__db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      // Only after this call does endTransaction commit; if executeUpdateDelete throws, the delete
      // is rolled back.
      voiceCallActionDao.__db.setTransactionSuccessful();
    } finally {
      voiceCallActionDao.__db.endTransaction();
      // Releasing returns the statement to the DAO's shared holder so the next acquire can reuse
      // it; it runs in finally so a failed delete does not keep it taken.
      voiceCallActionDao.__preparedStmtOfDeleteAll.release(statement);
    }

    final VoiceCallContactNumberDao contactNumberDao =
        (VoiceCallContactNumberDao) WmcDatabase.getInstance().getProfileDao();
    // The second table repeats the same guard, acquire, transaction and release steps, with its
    // own statement and its own commit.
    contactNumberDao.database.assertNotSuspendingTransaction();
    SupportSQLiteStatement contactNumberStatement = contactNumberDao.deleteAllStatement.acquire();
    contactNumberDao.database.beginTransaction();
    try {
      contactNumberStatement.executeUpdateDelete();
      contactNumberDao.database.setTransactionSuccessful();
    } finally {
      contactNumberDao.database.endTransaction();
      contactNumberDao.deleteAllStatement.release(contactNumberStatement);
    }
  }

}
