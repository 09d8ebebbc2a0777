/*
 * Builds one-line log text for platform, map and library objects by reading their fields into a
 * "Name [field=value, ...]" shape. Most describers handle null first and return a fixed marker
 * such as "Name: null" or "Name: []", so callers can pass values straight from callbacks.
 * describeAccount and describePendingIntent take only non-null arguments instead. Nested values go
 * back through the other describers: file paths through describeFileStorePath, contact pairs
 * through describePairCollection and intent extras through describeBundle. stackTraceToString
 * turns a throwable into its full printed trace for log lines.
 */
package unnamed

import android.app.PendingIntent
import com.google.android.gms.maps.model.Marker
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.RemoteException
import android.util.Pair
import com.dortatra.wcl.Call
import com.dortatra.wcl.Capabilities
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.ConferenceCallInfo
import com.dortatra.wcl.ConferenceCallParticipant
import com.dortatra.wcl.FileData
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.NABContact
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.VideoShare
import com.dortatra.wcl.api.COMLibCore
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Class that provides different "toString" format tools for API objects
 * whose "toString" can't be overridden.
 */
internal object ToStringUtils {
    /**
     * Provides an utility "toString" method for a [Collection] of [Pair] objects.
     */
    @JvmStatic
    fun describePairCollection(collection: Collection<Pair<Int, String>>?): String {
        // Null and empty collections get their own markers, so the separator trimming below runs
        // only after at least one pair was appended.
        if (collection == null) {
            return "Collection: null"
        }
        if (collection.isEmpty()) {
            return "Collection: []"
        }
        // Each pair is written as first=second followed by a separator. For example, pairs (1,
        // "a") and (2, "b") build "[1=a, 2=b, " before trimming.
        val builder = StringBuilder("[")
        for (pair in collection) {
            builder.append(pair.first)
            builder.append("=")
            builder.append(pair.second)
            builder.append(", ")
        }
        // Removes the last two-character ", " separator, so "[1=a, 2=b, " becomes "[1=a, 2=b"
        // before the closing bracket is added.
        builder.delete(builder.length - 2, builder.length)
        builder.append("]")
        return builder.toString()
    }

    /**
     * Provides an utility "toString" method for a [Bundle] object.
     */
    @JvmStatic
    fun describeBundle(bundle: Bundle?): String {
        // A null bundle gives "Bundle: null", which describeIntent passes through for an intent
        // without extras.
        if (bundle == null) {
            return "Bundle: null"
        }
        // A bundle holding a bad parcel throws when it is read, so it is described as such and
        // never read further.
        val empty = try {
            // Only this first read is guarded. keySet and get below are not wrapped, so they rely
            // on this read having succeeded.
            bundle.isEmpty
        } catch (e: RuntimeException) {
            return "Bundle: {bundle with bad parcel}"
        }
        if (empty) {
            return "Bundle: {}"
        }
        // Entries come out in keySet order as key=value pairs and are trimmed the same way as in
        // describePairCollection.
        val builder = StringBuilder("{")
        for (key in bundle.keySet()) {
            builder.append(key)
            builder.append('=')
            val value = bundle.get(key)
            // A bundle stored inside itself prints as "(this Map)" so that it is not turned into
            // text again. Other values use their own toString, and a null value prints as "null".
            builder.append(if (value === bundle) "(this Map)" else value)
            builder.append(", ")
        }
        builder.delete(builder.length - 2, builder.length)
        builder.append('}')
        return builder.toString()
    }

    /**
     * Provides an utility "toString" method for a [Capabilities] object.
     */
    @JvmStatic
    fun describeCapabilities(capabilities: Capabilities?): String {
        if (capabilities == null) {
            return "Capabilities: null"
        }
        // Only the username of the capabilities URI and the feature set are printed.
        return "Capabilities [" +
                "getUsername=" + capabilities.uri.username +
                ", getFeaturesF=" + capabilities.features +
                "]"
    }

    /**
     * Provides an utility "toString" method for a [Call] object.
     */
    @JvmStatic
    fun describeCall(call: Call?): String {
        // Null gives "Call: null". Otherwise the peer, direction, tech, media flags, audio status
        // and state are printed after the id.
        if (call == null) {
            return "Call: null"
        }
        return "Call [" +
                "getId=" + call.id +
                ", getURI=" + call.peer +
                ", getIncoming=" + call.incoming +
                ", getTech=" + call.tech +
                ", getHasAudio=" + call.hasAudio +
                ", getHasVideo=" + call.hasVideo +
                ", getAudioStatus=" + call.audioStatus +
                ", getState=" + call.state +
                "]"
    }

    /**
     * Provides an utility "toString" method for an [ChatMessage] object.
     */
    @JvmStatic
    fun describeChatMessage(chatMessage: ChatMessage?): String {
        if (chatMessage == null) {
            // A null message gives "ChatMessage: []" rather than "null", so log searches for a
            // missing message must match that marker.
            return "ChatMessage: []"
        }
        return "ChatMessage [" +
                "getId=" + chatMessage.id +
                ", getURI=" + chatMessage.peer +
                ", getIncoming=" + chatMessage.incoming +
                ", getDisplayed=" + chatMessage.displayed +
                ", getState=" + chatMessage.state +
                "]"
    }

    /**
     * Provides an utility "toString" method for an [ChatbotMessage] object.
     */
    @JvmStatic
    fun describeChatbotMessage(chatbotMessage: ChatbotMessage?): String {
        // A null chatbot message also uses the "[]" marker. Unlike ChatMessage, no incoming flag
        // is printed.
        if (chatbotMessage == null) {
            return "ChatbotMessage: []"
        }
        return "ChatbotMessage [" +
                "getId=" + chatbotMessage.id +
                ", getURI=" + chatbotMessage.peer +
                ", getDisplayed=" + chatbotMessage.displayed +
                ", getState=" + chatbotMessage.state +
                "]"
    }

    /**
     * Provides an utility "toString" method for an [GroupChatMessage] object.
     */
    @JvmStatic
    fun describeGroupChatMessage(groupChatMessage: GroupChatMessage?): String {
        // Besides the fields ChatMessage prints, tagged participants are appended with their own
        // toString.
        if (groupChatMessage == null) {
            return "GroupChatMessage: []"
        }
        return "GroupChatMessage [" +
                "getId=" + groupChatMessage.id +
                ", getURI=" + groupChatMessage.peer +
                ", getIncoming=" + groupChatMessage.incoming +
                ", getDisplayed=" + groupChatMessage.displayed +
                ", getState=" + groupChatMessage.state +
                ", taggedParticipants= " + groupChatMessage.taggedParticipants + "]"
    }

    /**
     * Provides an utility "toString" method for an [FileTransferInfo] object.
     */
    @JvmStatic
    fun describeFileTransferInfo(fileTransferInfo: FileTransferInfo?): String {
        if (fileTransferInfo == null) {
            // Adding null to a String gives "null", so this returns "FileTransferInfo: null".
            return "FileTransferInfo: " + null
        }
        return "FileTransferInfo [" +
                "getId=" + fileTransferInfo.id +
                ", getNetworkId=" + fileTransferInfo.networkId +
                ", getURI=" + fileTransferInfo.peer +
                ", getIncoming=" + fileTransferInfo.isIncoming +
                ", getState=" + fileTransferInfo.state +
                ", getDispositionState=" + fileTransferInfo.dispositionState +
                ", getMetaData=" + fileTransferInfo.metaData +
                ", isDisplayed=" + fileTransferInfo.isDisplayed +
                "]"
    }

    /**
     * Provides an utility "toString" method for an [VideoShare] object.
     */
    @JvmStatic
    fun describeVideoShare(videoShare: VideoShare?): String {
        if (videoShare == null) {
            // Adding null here returns "VideoShare :null", with the colon before the space.
            return "VideoShare :" + null
        }
        return "VideoShare [" +
                "getId=" + videoShare.id +
                ", getURI=" + videoShare.peer +
                ", getIncoming=" + videoShare.incoming +
                ", getState=" + videoShare.state +
                "]"
    }

    /**
     * Provides an utility "toString" method for an [ConferenceCallInfo] object.
     */
    @JvmStatic
    fun describeConferenceCallInfo(conferenceCallInfo: ConferenceCallInfo?): String {
        if (conferenceCallInfo == null) {
            return "ConferenceCallInfo: " + null
        }
        // The conference URI is read from uri, not peer, and audio and video states are printed
        // separately from the overall state.
        return "ConferenceCallInfo [" +
                "getId=" + conferenceCallInfo.id +
                ", getURI=" + conferenceCallInfo.uri +
                ", getIncoming=" + conferenceCallInfo.incoming +
                ", getTech=" + conferenceCallInfo.tech +
                ", getState=" + conferenceCallInfo.state +
                ", getAudioState=" + conferenceCallInfo.audioState +
                ", getVideoState=" + conferenceCallInfo.videoState +
                "]"
    }

    /**
     * Provides an utility "toString" method for an [ConferenceCallParticipant] object.
     */
    @JvmStatic
    fun describeConferenceCallParticipant(conferenceCallParticipant: ConferenceCallParticipant?): String {
        if (conferenceCallParticipant == null) {
            return "ConferenceCallParticipant: " + null
        }
        // Participants have no id, so the line starts with the URI followed by the three states.
        return "ConferenceCallParticipant [" +
                "getURI=" + conferenceCallParticipant.uri +
                ", getState=" + conferenceCallParticipant.state +
                ", getAudioState=" + conferenceCallParticipant.audioState +
                ", getVideoState=" + conferenceCallParticipant.videoState +
                "]"
    }

    /**
     * Provides an utility "toString" method for an [FileData] object.
     */
    @JvmStatic
    fun describeFileData(fileData: FileData?): String {
        if (fileData == null) {
            return "FileData: []"
        }
        // Both the file path and the thumbnail path go through describeFileStorePath, so a missing
        // path prints as "FileStorePath: null" instead of throwing.
        return "FileData [" +
                "getFilePath=" + describeFileStorePath(fileData.filePath) +
                ", getFileMediaType=" + fileData.fileMediaType +
                ", getFileSize=" + fileData.fileSize +
                ", getThumbPath=" + describeFileStorePath(fileData.thumbPath) +
                ", getFileMediaType=" + fileData.fileMediaType +
                ", getThumbSize=" + fileData.thumbSize +
                "]"
    }

    /**
     * Provides an utility "toString" method for an [NABContact] object.
     */
    @JvmStatic
    fun describeNabContact(nabContact: NABContact?): String {
        if (nabContact == null) {
            return "NABContact: " + null
        }
        // Numbers and emails are printed with their own toString. Only the picture path goes
        // through describeFileStorePath.
        return "NABContact [" +
                "getId=" + nabContact.id +
                ", getDisplayName=" + nabContact.displayName +
                ", getNumbers=" + nabContact.numbers +
                ", getEmails=" + nabContact.emails +
                ", getPicturePath=" + describeFileStorePath(nabContact.picturePath) +
                "]"
    }

    /**
     * Provides an utility "toString" method for an [HistoryID] object.
     */
    @JvmStatic
    fun describeHistoryId(historyID: HistoryID?): String {
        // Null gives "HistoryID: []". Otherwise the line holds only the entry id and entry type.
        if (historyID == null) {
            return "HistoryID: []"
        }
        return "HistoryID [" +
                "getEntryId=" + historyID.entryId +
                ", getEntryType=" + historyID.entryType +
                "]"
    }

    /**
     * Provides an utility "toString" method for an [HistoryEntry] object.
     */
    @JvmStatic
    fun describeHistoryEntry(historyEntry: HistoryEntry?): String {
        if (historyEntry == null) {
            return "HistoryEntry: []"
        }
        // The entry id and type are read from the nested historyId, then the URI, position and
        // timestamp of the entry follow.
        return "HistoryEntry [" +
                "getEntryId=" + historyEntry.historyId.entryId +
                ", getEntryType=" + historyEntry.historyId.entryType +
                ", getHistoryURI=" + historyEntry.uri +
                ", getHistoryPosition=" + historyEntry.historyPosition +
                ", getHistoryTimestamp=" + historyEntry.historyTimestamp +
                "]"
    }

    /**
     * Provides an utility "toString" method for an [HistoryChatListEntry] object.
     */
    @JvmStatic
    fun describeHistoryChatListEntry(chatListEntry: HistoryChatListEntry?): String {
        if (chatListEntry == null) {
            return "HistoryChatListEntry: []"
        }
        // The line starts with "Entry [", prints the historyId object through its own toString,
        // and then prints its type and id again as separate fields.
        return "Entry [" +
                "getHistoryID=" + chatListEntry.historyId +
                ", getType=" + chatListEntry.historyId.entryType +
                ", getId=" + chatListEntry.historyId.entryId +
                ", getURI=" + chatListEntry.uri +
                "]"
    }

    /**
     * Provides an utility "toString" method for an [GroupChatInfo] object.
     */
    @JvmStatic
    fun describeGroupChatInfo(groupChatInfo: GroupChatInfo?): String {
        if (groupChatInfo == null) {
            return "GroupChatInfo: []"
        }
        // Participants are logged only as a count, not as their URIs. The picture goes through
        // describeFileStorePath.
        return "GroupChatInfo [" +
                "getId=" + groupChatInfo.id +
                ", getSubject=" + groupChatInfo.subject +
                ", getPicture=" + describeFileStorePath(groupChatInfo.picture) +
                ", getType=" + groupChatInfo.type +
                ", getState=" + groupChatInfo.state +
                ", getParticipants=" + groupChatInfo.participants.size +
                ", uri=" + groupChatInfo.uri +
                ", supportedFeatures: " + groupChatInfo.supportedFeatures +
                "]"
    }

    /**
     * Provides an utility "toString" method for an [PresenceData] object.
     */
    @JvmStatic
    fun describePresenceData(presenceData: PresenceData?): String {
        if (presenceData == null) {
            return "PresenceData: null"
        }
        // The picture goes through describeFileStorePath, and the email and phone pair collections
        // go through describePairCollection. A null in any of them prints as a marker rather than
        // throwing.
        return "PresenceData [" +
                "getId=" + presenceData.id +
                ", getURI=" + presenceData.peer +
                ", getAccId=" + presenceData.accId +
                ", getMood=" + presenceData.mood +
                ", getName=" + presenceData.name +
                ", getVersion=" + presenceData.version +
                ", getTimeStamp=" + presenceData.timestamp +
                ", getQRCodeId=" + presenceData.getQRCodeId() +
                ", getLocation=" + presenceData.location +
                ", getOrganization=" + presenceData.organization +
                ", getPicture=" + describeFileStorePath(presenceData.picture) +
                ", getEmails=" + describePairCollection(presenceData.emails) +
                ", getPhones=" + describePairCollection(presenceData.phones) +
                ", getAvailability=" + presenceData.availability +
                "]"
    }

    /**
     * Provides an utility "toString" method for an [FileStorePath] object.
     */
    @JvmStatic
    fun describeFileStorePath(fileStorePath: FileStorePath?): String {
        if (fileStorePath == null) {
            return "FileStorePath: null"
        }
        // The full path comes from FileStore.fullpath and is not printed from the path object.
        val builder = StringBuilder("FileStorePath [fullpath=")
        builder.append(FileStore.fullpath(fileStorePath))
        // The view is appended only when it is not ORIGINAL. For example, an original-view path
        // prints "FileStorePath [fullpath=...]" with no getView part.
        if (fileStorePath.getView() !== FileStorePath.View.ORIGINAL) {
            builder.append(", getView=")
            builder.append(fileStorePath.getView())
        }
        builder.append("]")
        return builder.toString()
    }

    /**
     * Provides an utility "toString" method for an [COMLibCore.Account] object.
     */
    @JvmStatic
    fun describeAccount(account: COMLibCore.Account): String {
        // The account parameter is non-null by type, so there is no null marker. Only the name,
        // tag and loaded flag are printed.
        return ("Account: [" +
                "name=" + account.name +
                ", tag=" + account.tag +
                ", loaded=" + account.loaded +
                "]")
    }

    /**
     * Provides an utility "toString" method for an [EnrichedCallingSharedModuleData] object.
     */
    @JvmStatic
    fun describeEnrichedCallingData(enrichedCallingData: EnrichedCallingSharedModuleData?): String {
        // A null value gives "EnrichedCallingSharedModuleData: []". Otherwise the service type and
        // version follow the id, peer, state and direction.
        if (enrichedCallingData == null) {
            return "EnrichedCallingSharedModuleData: []"
        }
        return "EnrichedCallingSharedModuleData [" +
                "getId=" + enrichedCallingData.id +
                ", getPeer=" + enrichedCallingData.peer +
                ", getState=" + enrichedCallingData.state +
                ", isIncoming=" + enrichedCallingData.isIncoming +
                ", getServiceType=" + enrichedCallingData.serviceType +
                ", getVersion=" + enrichedCallingData.version +
                "]"
    }

    /**
     * Provides an utility "toString" method for an [SIMSlotInfo] object.
     */
    @JvmStatic
    fun describeSimSlotInfo(simSlotInfo: SIMSlotInfo?): String {
        // Null gives "SIMSlotInfo: null". Otherwise every listed SIM and device field is printed
        // exactly as the object returns it.
        if(simSlotInfo == null) {
            return "SIMSlotInfo: null"
        }
        return "SIMSlotInfo [" +
                "imsi=" + simSlotInfo.imsi +
                ", slot=" + simSlotInfo.slotId +
                ", type=" + simSlotInfo.type +
                ", state=" + simSlotInfo.state +
                ", mnc=" + simSlotInfo.mnc +
                ", mcc=" + simSlotInfo.mcc +
                ", imei=" + simSlotInfo.imei +
                ", id=" + simSlotInfo.id +
                "]"
    }

    /**
     * Provides an utility "toString" method for an [Intent] object.
     */
    @JvmStatic
    fun describeIntent(`object`: Intent?): String {
        if (`object` == null) {
            return "Intent: null"
        }
        // Extras go through describeBundle, so a bundle with a bad parcel is reported as such
        // instead of throwing while the intent is logged.
        return ("Intent [action=" + `object`.action +
                ", type=" + `object`.type +
                ", data=" + `object`.data +
                ", clipData=" + `object`.clipData +
                ", extras=" + describeBundle(`object`.extras) +
                "]")
    }

    /**
     * Provides an utility "toString" method for an [PendingIntent] object.
     */
    @JvmStatic
    fun describePendingIntent(`object`: PendingIntent): String {
        // Only the creator package and uid are read. The argument is non-null by type.
        return ("PendingIntent [creatorPackage=" + `object`.creatorPackage +
                ", creatorUid=" + `object`.creatorUid +
                "]")
    }

    /**
     * Provides an utility "toString" method for an [CallBase] object.
     */
    @JvmStatic
    fun describeWmcCall(`object`: CallBase?): String {
        // A non-null call is described by its own toString, so the format depends on CallBase.
        if      (`object` == null) {
            return "WmcCall: null"
        }
        else {
            return `object`.toString()
        }
    }

    /**
     * Provides an utility "toString" method for a [Marker] map marker object.
     */
    @JvmStatic
    fun describeMarker(mapMarker: Marker?): String {
        if (mapMarker == null) {
            return "Marker: null"
        }
        // The marker id, position and title are read from the map marker.
        return ("Marker [id=" + mapMarker.id +
                ", position=" + mapMarker.getPosition() +
                ", title=" + mapMarker.getTitle() +
                "]")
    }

    /**
     * Provides an utility "toString" method for an [Location] object.
     */
    @JvmStatic
    fun describeLocation(location: Location?): String {
        if (location == null) {
            return "Location: null"
        }
        // Only latitude and longitude are printed. Accuracy, time and provider are left out.
        return ("Location [Latitude=" + location.latitude +
                ", Longitude=" + location.longitude +
                "]")
    }

    /**
     * Provides an utility "toString" method for an [com.dortatra.wcl.Location] object.
     */
    @JvmStatic
    fun describeWitLocation(location: com.dortatra.wcl.Location?): String {
        // This uses the same "Location: null" marker as describeLocation, so a null in the logs
        // does not show which of the two location types was passed.
        if (location == null) {
            return "Location: null"
        }
        return ("Location [" +
                "id=" + location.id +
                ", State=" + location.state +
                ", DispositionState=" + location.dispositionState +
                ", Latitude=" + location.latitude +
                ", Longitude=" + location.longitude +
                ", Label=" + location.locationLabel +
                "]")
    }

    /**
     * Retrieves the full stack trace of the given [Throwable]
     * @param throwable thrown exception or error
     * @return string containing stacktrace, or "null" if there is none
     */
    @JvmStatic
    fun stackTraceToString(throwable: Throwable?): String {
        if (throwable == null) {
            return "null"
        }
        // printStackTrace writes the trace, with its causes and suppressed exceptions, into the
        // StringWriter. The result comes back as one multi-line string.
        val writer = StringWriter()
        throwable.printStackTrace(PrintWriter(writer))
        return writer.toString()
    }
}
