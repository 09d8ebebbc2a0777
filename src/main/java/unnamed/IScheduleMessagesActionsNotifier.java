package unnamed;

/**
 * Tells the user what became of the scheduled messages' edits and deletions
 * (ScheduleMessagesActionsNotifier.getInstance(), implemented by ScheduleMessagesNotifier).
 */
public interface IScheduleMessagesActionsNotifier {

    /** Starts hearing of the failed edits and deletions of the scheduled messages. */
    void scheduleInit();
}
