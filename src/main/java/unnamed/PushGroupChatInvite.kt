/*
 * Data class holding participant strings; equality compares the whole list.
 */
package unnamed

data class PushGroupChatInvite(
    val participants: List<String>
)
