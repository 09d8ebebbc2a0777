/*
 * Handles completion of a scheduled-message edit by queuing the follow-up work as a background
 * task. It carries the manager, the edited message, its index and the original message into that
 * task, along with the success flag.
 */
package unnamed;

import java.util.Objects;

/**
 * {@link ScheduledDeleteCallback} for when a Edit Scheduled message  is completed.
 */
public final class ScheduledMessageEditTask implements ScheduledDeleteCallback {

    public final ScheduleMessagesManagerImpl manager;

    public final HistoryEntryParcel message;

    public final int index;

    public final HistoryEntryParcel original;

    public ScheduledMessageEditTask(ScheduleMessagesManagerImpl manager, HistoryEntryParcel message, int index, HistoryEntryParcel original) {
        this.manager = manager;
        this.message = message;
        this.index = index;
        this.original = original;
    }

    @Override
    public void onCompleted(boolean successful) {
        ScheduleMessagesManagerImpl manager = this.manager;

        HistoryEntryParcel message = this.message;

        int index = this.index;

        HistoryEntryParcel original = this.original;

        // A null manager fails here, before any task is queued.
        Objects.requireNonNull(manager);

        // The task is named ScheduleMessagesManagerImpl.editScheduledMessage, and it receives the
        // success flag exactly as passed in.
        WmcTask.Builder builder = new WmcTask.Builder("ScheduleMessagesManagerImpl".concat(".editScheduledMessage"));
        builder.setRunnable(new CallActionRunnable2(manager, successful, message, index, original));
        ThreadManager.execute2(builder.build());
    }
}
