package unnamed;

/**
 * A job that is the parent of other jobs; {@link InternalListener#onEvent} hands it to a child
 * when the parent is cancelled.
 */
public interface ParentHandle extends Job {
}
