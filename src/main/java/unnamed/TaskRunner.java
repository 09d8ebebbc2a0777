/*
 * Runnable that prepares the owner's message database and looks up the stored record for the
 * task's id. It hands both to processRecord when mode is 0, or to finishRecord for any other mode.
 * If no record is stored for that id, the run ends without doing anything.
 */
package unnamed;

import java.util.Objects;

public final class TaskRunner implements Runnable {
    public final int mode;

    public TaskRunner(ExportRequest owner, ContactRecord task, int mode) {
        this.mode = mode;
        // Both paths store the same owner and task; only mode decides what run does.
        if (mode != 1) {
            this.owner = owner;
            this.task = task;
            return;
        }
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.owner.database.prepare();
                MessageDatabase database = this.owner.database;
                ContactRecord record = this.task;
                Objects.requireNonNull(database);
                ParcelableRecord fileTransferResponseConfig = database.getRecord(record.id);
                if (fileTransferResponseConfig == null) return;
                database.processRecord(record, fileTransferResponseConfig);
                return;
            }
            // Any mode other than 0, including 1, ends in finishRecord.
            default: {
                this.owner.database.prepare();
                MessageDatabase database = this.owner.database;
                ContactRecord record = this.task;
                Objects.requireNonNull(database);
                ParcelableRecord fileTransferResponseConfig = database.getRecord(record.id);
                if (fileTransferResponseConfig == null) return;
                database.finishRecord(record, fileTransferResponseConfig);
            }
        }
    }

    public final ContactRecord task;
    public final ExportRequest owner;
}
