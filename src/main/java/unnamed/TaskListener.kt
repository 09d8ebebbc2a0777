package unnamed

/**
 * What a NAB contacts task carries from one run to the next: how many times it has been retried.
 * NabRemoteTaskScheduler drops a task once it reaches its maximum tries.
 */
open class TaskListener(val retryCount: Int)
