/*
 * A Runnable that performs one of two user-property tasks on the owner's database, chosen by
 * mTaskType. Type 0 prepares a record and, for read records, also deletes the attribute inside one
 * transaction. Any other value hands the property and record to applyUserProperty. Both paths call
 * ensureInitialized first.
 */
package unnamed;

import android.text.TextUtils;

public final class UserPropertyRunnable implements Runnable {
    public final int mTaskType;
    public final ExportRequest mOwner;
    public final UserAttribute mUserProperty;
    public final ParcelableRecord mPropertyRecord;

    public UserPropertyRunnable(ExportRequest owner, UserAttribute userProperty, ParcelableRecord propertyRecord, int taskType) {
        mTaskType = taskType;
        // Both branches assign the same three fields, so the task type matters only in run.
        switch (mTaskType) {
            case 0:
                mOwner = owner;
                mUserProperty = userProperty;
                mPropertyRecord = propertyRecord;
                return;
            default:
                this.mOwner = owner;
                this.mUserProperty = userProperty;
                this.mPropertyRecord = propertyRecord;
                return;
        }
    }

    @Override
    public final void run() {
        switch (mTaskType) {
            case 0:
                this.mOwner.database.ensureInitialized();
                MessageDatabase database = this.mOwner.database;
                UserAttribute userProperty = this.mUserProperty;
                ParcelableRecord record = this.mPropertyRecord;
                database.checkOnWorkerThread();
                database.checkReady();
                // A record whose subject and note are both empty or null is skipped with no
                // database work.
                if (!TextUtils.isEmpty(record.subject) || !TextUtils.isEmpty(record.note)) {
                    // Unread records are only prepared, and the user attribute is kept.
                    if (!record.isRead) {
                        database.prepareRecord(record);
                        return;
                    } else {
                        database.services.logger().debug.log("Removing user property", database.services.formatter().formatUserProperty(userProperty.key));
                        // Preparing and deleting commit together. If either throws, endTransaction
                        // runs without the success mark and both are rolled back.
                        database.store().beginTransaction();
                        try {
                            database.prepareRecord(record);
                            database.store().deleteUserAttribute(record.accountKey, userProperty.key);
                            database.store().setTransactionSuccessful();
                            database.services.logger().debug.log("User property removed", database.services.formatter().formatUserProperty(userProperty.key));
                            return;
                        } finally {
                            database.store().endTransaction();
                        }
                    }
                }
                return;
            // Any non-zero task type ends here.
            default:
                this.mOwner.database.ensureInitialized();
                this.mOwner.database.applyUserProperty(this.mUserProperty, this.mPropertyRecord);
                return;
        }
    }
}
