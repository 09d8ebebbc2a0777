/*
 * Runs one database change on the profile DAO for a single contact id, with the change chosen by
 * mode. Mode 0 stores the number cached for that id, and any other mode deletes that contact's
 * rows. Both branches wrap the write in a transaction that is marked successful only after the
 * statement returns, so an exception leaves nothing committed.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;

import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager;
import sg.caltevia.tpg4gvoice.db.WmcDatabase;

/**
 * Both fields are final and set only by the constructor, so a task is fixed once built and can run
 * on any thread that accepts a Runnable.
 */
public final class CallActionTask implements Runnable {
    public final int mode;
    public final long callId;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    long contactId = callId;
                    // A missing map entry means there is nothing to insert, and the task returns
                    // without touching the database.
                    VoiceCallContactNumber contactNumber = VoiceCallActionManager.numberByContactId.get(contactId);
                    if (contactNumber != null) {
                        VoiceCallContactNumberDao profileDao = (VoiceCallContactNumberDao) WmcDatabase.getInstance().getProfileDao();
                        profileDao.database.assertNotSuspendingTransaction();
                        profileDao.database.beginTransaction();
                        try {
                            profileDao.insertAdapter.insertAndReturnId(contactNumber);
                            profileDao.database.setTransactionSuccessful();
                        } finally {
                            profileDao.database.endTransaction();
                        }
                    }
                    return;
                }
            default:
                {
                    long contactId = callId;
                    VoiceCallActionManager voiceCallActionManager = VoiceCallActionManager.INSTANCE;
                    VoiceCallContactNumberDao profileDao = (VoiceCallContactNumberDao) WmcDatabase.getInstance().getProfileDao();
                    profileDao.database.assertNotSuspendingTransaction();
                    // The prepared statement is borrowed from the DAO's shared holder and must be
                    // released after use; bindLong with index 1 fills the first placeholder with
                    // the contact id.
                    SupportSQLiteStatement statement = profileDao.deleteByContactStatement.acquire();
                    statement.bindLong(1, contactId);
                    profileDao.database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        profileDao.database.setTransactionSuccessful();
                    } finally {
                        profileDao.database.endTransaction();
                        // The release sits in the same finally block, after endTransaction, so the
                        // statement is returned even when the delete throws.
                        profileDao.deleteByContactStatement.release(statement);
                    }
                    return;
                }
        }
    }

    public CallActionTask(long callId, int mode) {
        this.mode = mode;
        this.callId = callId;
    }
}
