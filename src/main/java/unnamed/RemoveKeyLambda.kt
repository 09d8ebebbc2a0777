/*
 * Removes key from the owner's queuedTags under the owner's lock, then calls onComplete after
 * releasing it.
 */
package unnamed

private class RemoveKeyLambda(
    private val owner: CentralizedSettingsManager,
    private val onComplete: () -> Unit,
    private val key: String
) : () -> Unit {
    override fun invoke() {
        synchronized(owner) {
            owner.queuedTags.remove(key)
        }
        onComplete()
    }
}
