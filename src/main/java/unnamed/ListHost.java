package unnamed;

/**
 * The screen that hosts a list adapter (ScheduledMessagesAdapter.context): the adapter's click
 * handlers cast it back to the screen.
 */
public interface ListHost {
}
