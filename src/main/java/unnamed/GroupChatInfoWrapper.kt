/*
 * Holds one group chat's data in read-only fields and derives whether the chat is still an
 * invitation waiting to be accepted. isGroupInvite reads the configuration cache on every access,
 * and settings wraps its negation in a new object each time, so both follow later changes to that
 * configuration. equals and hashCode cover every constructor field, while toString prints
 * participant counts rather than the participants.
 */
package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.util.Date
import sg.caltevia.tpg4gvoice.config.ConfigurationCache

class GroupChatInfoWrapper(
    @JvmField val id: Int,
    @JvmField val uri: URI,
    @JvmField val type: GroupChatInfo.GroupChatType,
    @JvmField val subject: String,
    @JvmField val picture: FileStorePath,
    val pictureTimestamp: Long,
    @JvmField val state: GroupChatInfo.GroupChatState,
    val historyTimestamp: Date,
    val supportedFeatures: Set<String>,
    val opaqueTag: String,
    @JvmField val participants: Set<WmcGroupChatParticipant>,
    @JvmField val leftParticipants: Set<WmcGroupChatParticipant>,
    val properties: GroupChatProperties,
    val isOwner: Boolean
) {

    /**
     * True only when automatic acceptance is off and the state is GC_STATE_INVITED; with
     * auto-accept on, an invited chat reports false.
     */
    val isGroupInvite: Boolean
        get() = !ConfigurationCache.INSTANCE.isAutAcceptGroupChat() && state == GroupChatInfo.GroupChatState.GC_STATE_INVITED

    /** The group chat's settings as this device sees them. */
    val settings: Settings
        get() = Settings(!isGroupInvite)

    /** enabled: the chat is joined, no invitation waits to be accepted (isGroupInvite). */
    class Settings(@JvmField val enabled: Boolean)

    /**
     * The picture goes through describeFileStorePath and the participant sets appear only as
     * sizes; historyTimestamp is left out of the string.
     */
    override fun toString(): String {
        val str1 = ToStringUtils.describeFileStorePath(picture)
        val size1 = participants.size
        val size2 = leftParticipants.size
        return "WmcGroupChatInfo [getId=$id, getSubject=$subject, getPicture=${str1}, getPictureTimestamp=$pictureTimestamp, getType=$type, getState=$state, getParticipants=${size1}, getLeftParticipants=${size2}, uri=$uri, opaqueTag=$opaqueTag, supportedFeatures=$supportedFeatures" + " properties=$properties" + ", owner=" + isOwner + "]"
    }

    /**
     * Matches only another GroupChatInfoWrapper, subclasses included since the check uses is,
     * whose fourteen fields are all equal; the sets compare by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupChatInfoWrapper) return false

        if (id != other.id) return false
        if (uri != other.uri) return false
        if (type != other.type) return false
        if (subject != other.subject) return false
        if (picture != other.picture) return false
        if (pictureTimestamp != other.pictureTimestamp) return false
        if (state != other.state) return false
        if (historyTimestamp != other.historyTimestamp) return false
        if (supportedFeatures != other.supportedFeatures) return false
        if (opaqueTag != other.opaqueTag) return false
        if (participants != other.participants) return false
        if (leftParticipants != other.leftParticipants) return false
        if (properties != other.properties) return false
        if (isOwner != other.isOwner) return false

        return true
    }

    /**
     * Mixes the same fields as equals with the multiply-by-31 scheme, so equal wrappers get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + uri.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + subject.hashCode()
        result = 31 * result + picture.hashCode()
        // Folds the high 32 bits of the Long into the low ones before truncating; for example
        // 0x1_0000_0002 gives 1 xor 0x1_0000_0002 = 0x1_0000_0003, which truncates to 3.
        result = 31 * result + (pictureTimestamp xor (pictureTimestamp ushr 32)).toInt()
        result = 31 * result + state.hashCode()
        result = 31 * result + historyTimestamp.hashCode()
        result = 31 * result + supportedFeatures.hashCode()
        result = 31 * result + opaqueTag.hashCode()
        result = 31 * result + participants.hashCode()
        result = 31 * result + leftParticipants.hashCode()
        result = 31 * result + properties.hashCode()
        // isOwner contributes 1 or 0.
        result = 31 * result + if (isOwner) 1 else 0
        return result
    }

}
