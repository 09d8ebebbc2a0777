package unnamed

/**
 * A node registered on [job]; disposing it removes the node from the job's state.
 */

@PublishedApi
internal abstract class JobNodeHandle<out J : Job>(
    @JvmField val job: J
) : ThrowableCallback(), DisposableHandle, PageController {
    override fun isReady(): Boolean = true
    override fun getModel(): EnabledSnapshot? = null
    /**
     * Casts job to JobSupport, so any other Job type throws here.
     */
    override fun refresh() = (job as JobSupport).removeNode(this)
}
