package unnamed;

/**
 * A request held by a {@link TaskQueue}. Requests are ordered by priority, higher first, and
 * requests of equal priority by the sequence number the queue gave them, earlier first.
 *
 * @param <T> the type of the request's result
 */
public abstract class QueuedRequest<T> implements Comparable<QueuedRequest<T>> {

    /** Higher values are served first. */
    public int priority;

    /** Position in the queue's order of arrival (TaskQueue.sequence). */
    public int sequence;

    @Override
    public int compareTo(QueuedRequest<T> other) {
        if (priority != other.priority) {
            return other.priority - priority;
        }
        return sequence - other.sequence;
    }
}
