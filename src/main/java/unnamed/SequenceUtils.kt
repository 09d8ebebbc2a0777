package unnamed

/**
 * The elements as a sequence, or null when there are none, so that a ?. chain stops on empty input
 * (KnownGroupChatsSynchronizer, GroupChatInfoLoader).
 */
fun <T> Collection<T>.asSequenceIfNotEmpty(): Sequence<T>? = if (isEmpty()) null else asSequence()

/** This list, or null when it is empty. */
fun <T> List<T>.nonEmpty(): List<T>? = if (isEmpty()) null else this
