package unnamed

/**
 * State of the ongoing backup or restore operation: its type, source, trigger (the package it runs
 * for) and resource (a restore's backup uri), with the bytes done (thread) and the total of the
 * current thread.
 */
class Operation(
    var operationType: Long,
    var source: Int,
    var trigger: String,
    var resource: String,
) {
    val operationPackage: String
        get() = trigger

    var thread: Long = 0L
    var total: Long = 0L

    operator fun component1(): Long = thread

    operator fun component2(): Long = total
}
