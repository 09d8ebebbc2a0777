package unnamed

/**
 * A box for one value that a callback hands back to the thread that waits for it (behind a
 * CountDownLatch or a lock): the callback sets [value], the waiter reads it once woken.
 */
class CameraIdHolder<T> @JvmOverloads constructor(@JvmField @Volatile var value: T? = null)
