package unnamed

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * A named thread factory.
 */
class NamedThreadFactory : ThreadFactory {
    var group: ThreadGroup
    val threadNumber = AtomicInteger(1)
    var namePrefix: String

    /**
     * Constructs a new factory for the named threads.
     */
    init {
        // Local to each instance, so every factory gets pool number 1 and the same name prefix.
        val poolNumber = AtomicInteger(1)
        namePrefix = StringUtils2.concat("WMC.poll-", poolNumber.getAndIncrement(), ".id-")
        val s = System.getSecurityManager()
        // The group is fixed at construction: the security manager's group if one exists,
        // otherwise the constructing thread's group.
        group = if (s != null) s.threadGroup else Thread.currentThread().threadGroup!!
    }

    /**
     * Creates new named thread for specified runnable.
     *
     * @param r runnable.
     * @return Created threads.
     */
    override fun newThread(r: Runnable): Thread {
        val t = Thread(
            group, r, NameSuffixes.appendIndex(namePrefix, threadNumber.getAndIncrement()), 0L)
        // New threads inherit daemon state and priority from their creator. Both are reset so
        // every pool thread is non-daemon at normal priority.
        if (t.isDaemon) t.isDaemon = false
        if (t.priority != Thread.NORM_PRIORITY) t.priority = Thread.NORM_PRIORITY
        return t
    }
}
