/*
 * Holds a thread name with written and total counters. Equality and the hash code cover all three
 * fields, so changing written or total on an instance already used as a key in a hash set or map
 * changes its hash.
 */
package unnamed

class ThreadIoStats (val threadName : String, var written : Long, var total : Long) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is ThreadIoStats) {
            return false
        }

        if (threadName != other.threadName) {
            return false
        }

        if (written != other.written) {
            return false
        }

        return total == other.total
    }

    override fun hashCode(): Int {
        val result = 31 * threadName.hashCode() + written.hashCode()
        return 31 * result + total.hashCode()
    }

    override fun toString(): String {
        return "Thread(threadName=${threadName}, written=${written}, total=${total})"
    }
}
