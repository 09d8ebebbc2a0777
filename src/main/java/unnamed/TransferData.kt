package unnamed

/**
 * An ongoing upload or download of a backup, stored as JSON in the preferences so that it can be
 * resumed: the action, the resource (server id or local uri), the downloaded file and the trigger.
 */
data class TransferData(
    val action: String,
    val resource: String,
    var downloadResource: String,
    val triggeredBy: String,
) {
    fun hasResource(): Boolean = resource.isNotEmpty()
}
