package unnamed

import com.dortatra.wcl.URI

/**
 * A group call that waited for its permissions (GroupChatFragment.dispatchDialogAction): once they
 * are granted, the participant picker of the call opens. kind tells which call asked: 0 a video
 * call (microphone and camera), 1 a voice call (microphone).
 */
class GroupCallRunnable(
    private val fragment: GroupChatFragment,
    private val uris: List<URI>,
    private val maxParticipants: Int,
    private val subject: String,
    val kind: Int
) : Runnable {

    override fun run() {
        fragment.launchGroupCall(uris, maxParticipants, subject)
    }
}
