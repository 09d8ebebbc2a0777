/*
 * Builds the share actions offered by a chat input, filtered by chat type, messaging technology
 * and whether MMS can be sent. A loader takes the technology, peers and chat filter, and its init
 * derives isGroupChat, isInChat and isEnabled. loadShareActions then walks mainActionTypes and
 * appends a QuickShareAction to expandedShareActions for each allowed type, nesting VCARD, SKETCH
 * and the other secondary types under one MORE action. Each action's state comes from
 * getShareActionState, mostly fed by isMmsEligible, and its label from getShareActionName. The
 * outcome is packed into a QuickShareLoadingResult that holds the loader's own lists.
 */
package unnamed

import android.content.Context
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import kotlin.jvm.JvmField
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.chats.ChatType

/**
 * Holds mutable lists that loadShareActions fills and never clears, so each load needs a fresh
 * loader; a second call on the same instance appends every action again.
 */
class QuickShareActionLoader(val tech: Tech, shareMenuState: Int,
                             showPermanent: Boolean, val peers: List<URI>,
                             val shareFilter: ChatType, groupChatInfo: GroupChatInfoWrapper?,
                             val textEnabled: Boolean = true,
                             val hasPermanentAction: Boolean = true,
                             /** false where the chat takes no stickers (a chatbot's input form). */
                             val areStickersSupported: Boolean = true) {
    /**
     * Sorted with PriorityComparator at the end of loadShareActions and handed to the result as
     * this same list object.
     */
    val quickShareActions = ArrayList<QuickShareAction>()
    /**
     * Grows in the order the main types are walked, and MORE's sub actions sit inside its MORE
     * entry rather than here.
     */
    val expandedShareActions = ArrayList<QuickShareAction>()
    /**
     * Passed to the result as permanentShareAction and stays null unless an action typed NONE is
     * picked.
     */
    var permanentShareAction: QuickShareAction? = null
    /**
     * Counts the CAMERA and AUDIO_FILE actions added and is returned as originalActionsCount.
     * Example: when isInChat and isEnabled both hold, both are added, giving 2.
     */
    var mediaActionCount = 0
    /**
     * True only for ChatType.GROUP_CHAT. It gates MENTION and lets VCARD through without
     * isEnabled.
     */
    val isGroupChat: Boolean
    /**
     * True for technology type 1 or a GROUP_MMS filter. Every action except TEXT needs it, and
     * only VCARD accepts isGroupChat in its place.
     */
    val isEnabled: Boolean
    /** The input belongs to a chat (a chat type other than NONE): every action but text is offered only there. */
    val isInChat: Boolean

    /**
     * Holds the loaded share actions
     * @param expandedShareActions list of expanded (full) share actions
     * @param quickShareActions list of quick share actions
     */
    class QuickShareLoadingResult(
            val expandedShareActions: List<QuickShareAction> = ArrayList(),
            val quickShareActions: List<QuickShareAction> = ArrayList(),
            val permanentShareAction: QuickShareAction? = null,
            val originalActionsCount: Int = 0,
            val hasAny: Boolean = false) {
        /**
         * Compares all five properties, the two lists element by element, so results built from
         * equal actions in the same order are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is QuickShareLoadingResult) return false
            if (expandedShareActions != other.expandedShareActions) return false
            if (quickShareActions != other.quickShareActions) return false
            if (permanentShareAction != other.permanentShareAction) return false
            if (originalActionsCount != other.originalActionsCount) return false
            if (hasAny != other.hasAny) return false
            return true
        }

        /**
         * Mixes the same five properties as equals with a multiplier of 31, a null permanent
         * action counting as 0 and hasAny as 1 or 0, so equal results hash alike.
         */
        override fun hashCode(): Int {
            var result = expandedShareActions.hashCode()
            result = 31 * result + quickShareActions.hashCode()
            result = 31 * result + (permanentShareAction?.hashCode() ?: 0)
            result = 31 * result + originalActionsCount
            result = 31 * result + if (hasAny) 1 else 0
            return result
        }

        override fun toString(): String {
            return "QuickShareLoadingResult(expandedShareActions=$expandedShareActions, quickShareActions=$quickShareActions, permanentShareAction=$permanentShareAction, originalActionsCount=$originalActionsCount, hasAny=$hasAny)"
        }

        companion object {
            /**
             * Shared instance with empty lists, no permanent action, a count of 0 and hasAny
             * false.
             */
            @JvmField
            val EMPTY = QuickShareLoadingResult()
        }
    }

    /**
     * Reads labels through the app context from COMLibApp. TEXT, VIDEO_FILE, IMAGE_FILE and NONE
     * have no label and return null without logging.
     */
    fun getShareActionName(shareActionType: String): String? {
        val context: Context = COMLibApp.getContext()
        when (shareActionType) {
            "TEXT" -> return null
            "GALLERY" -> return context.getString(2131886716)
            "CAMERA" -> return context.getString(2131886719)
            "STICKER" -> return context.getString(2131886721)
            "AUDIO_FILE" -> return context.getString(2131886714)
            "FILE" -> return context.getString(2131886715)
            "LOCATION" -> return context.getString(2131886717)
            "VCARD" -> return context.getString(2131886722)
            "SKETCH" -> return context.getString(2131886720)
            "GOOGLE_IMAGES" -> return context.getString(2131887697)
            "GIFS" -> return context.getString(2131887696)
            "VIDEO_FILE" -> return null
            "IMAGE_FILE" -> return null
            "NONE" -> return null
            "MORE" -> return context.getString(2131888286)
            "MENTION" -> return context.getString(2131886659)
            "YOUTUBE_VIDEO" -> return context.getString(2131888427)
        }
        // Reached only for a type that no branch matches, since every branch returns. The type is
        // reported and the caller gets a null label.
        UiLog.logAssertException(IllegalArgumentException("Unknown share action type:$shareActionType"))
        return null
    }

    /**
     * Whether files may be shared over the technology of this type: a non-SMS technology carries them
     * itself; over SMS (type 1) they go as MMS, so the user must allow sending MMS and, given a context,
     * the app must be able to send it (MmsUtils.canSendMms, which toasts its refusal).
     */
    fun isMmsEligible(context: Context?, techType: Int): Boolean {
        if (techType != 1) {
            return true
        }
        // Every call in this file passes a null context, so on SMS only the message setting
        // decides. Example: type 1 with the setting off gives false, and any other type gives
        // true.
        return ChatUtils2.isMessageSettingEnabled() && (context == null || MmsUtils.canSendMms(context))
    }

    /**
     * Returns 1 when enabled, otherwise 2 if generateIconWithPriority is set, else 0. Every caller
     * here passes false as the second flag, so actions get only 1 or 0.
     */
    fun getShareActionState(quickShareEnabled: Boolean, generateIconWithPriority: Boolean): Int {
        return if (quickShareEnabled) {
            1
        } else {
            if (generateIconWithPriority) 2
            else 0
        }
    }

    /**
     * Walks mainActionTypes in order, so expandedShareActions keeps that order minus the filtered
     * types. LOCATION adds nothing.
     */
    fun loadShareActions(): QuickShareLoadingResult {
        // Each main type is handled once. An entry with no branch below is reported through UiLog
        // and skipped.
        for (shareActionType in mainActionTypes) {
            // Reset for every type so a value cannot carry over; only the GALLERY branch sets and
            // reads it.
            var quickShareEnabled = false
            when (shareActionType) {
                "TEXT" -> if (this.textEnabled) {
                    // TEXT is the one action not gated on isInChat or isEnabled. Only the
                    // textEnabled constructor flag controls it, and its label is null.
                    var textActionEnabled = true
                    if (!textEnabled && CollectionUtils2.isEmptyCollection(null)) {
                        textActionEnabled = false
                    }
                    // R.attr.quickShareActionText
                    expandedShareActions.add(QuickShareAction(AttributeManager.INSTANCE.getResourceId(2130970782),
                            getShareActionState(textActionEnabled, false),
                            -1, "TEXT", false, getShareActionName("TEXT"), ArrayList<QuickShareAction>()))
                }
                "MENTION" -> if (isInChat && this.isEnabled) {
                    val mentionPeer = peers.firstOrNull()
                    // mention is only offered in group chats
                    val itemBuilder = QuickShareActionBuilder().apply {
                        // R.attr.quickShareActionCallABot
                        iconResourceId = AttributeManager.INSTANCE.getResourceId(2130970766)
                        sourceType = "MENTION"
                        label = getShareActionName("MENTION")
                        if (isGroupChat) {
                            category = getShareActionState(true, false)
                            // build() runs inside apply after the fields above are set, so the
                            // added action carries the icon, type, label and category. Without a
                            // group chat nothing is added.
                            expandedShareActions.add(build())
                        }
                    }
                }
                "CAMERA" -> if (isInChat && this.isEnabled) {
                    // Camera is added whenever the chat allows actions; MMS eligibility only sets
                    // its state, 1 when eligible and 0 otherwise.
                    val isMmsEligible = isMmsEligible(null, tech.type)
                    expandedShareActions.add(QuickShareActionBuilder().apply {
                        // R.attr.quickShareActionPhoto
                        iconResourceId = AttributeManager.INSTANCE.getResourceId(2130970776)
                        category = getShareActionState(isMmsEligible, false)
                        sourceType = "CAMERA"
                        label = getShareActionName("CAMERA")
                        position = -1
                    }.build())
                    // Incremented whether the camera's state is 1 or 0.
                    mediaActionCount++
                }
                "STICKER" -> if (isInChat && this.isEnabled && areStickersSupported) {
                    // Its picker is the sticker sheet (ShareFragment's StickerShareFragment), with its share icon.
                    expandedShareActions.add(QuickShareAction(AttributeManager.INSTANCE.getResourceId(0x7f0403ca), getShareActionState(isMmsEligible(null, tech.type), false),
                            -1, "STICKER", true, getShareActionName("STICKER"), ArrayList<QuickShareAction>()))
                }
                "AUDIO_FILE" -> if (isInChat && this.isEnabled) {
                    // Recording is also switched off while CallUtils.hasCalls() is true. Example:
                    // SMS with MMS allowed but a call in progress gives state 0.
                    val isAudioRecordingEnabled = isMmsEligible(null, tech.type) && !CallUtils.hasCalls()
                    expandedShareActions.add(QuickShareActionBuilder().apply {
                        // R.attr.quickShareActionAudio
                        iconResourceId = AttributeManager.INSTANCE.getResourceId(2130970765)
                        category = getShareActionState(isAudioRecordingEnabled, false)
                        sourceType = "AUDIO_FILE"
                        label = getShareActionName("AUDIO_FILE")
                        // Set to true whatever the state, so the state computed above is carried
                        // by category alone.
                        enabled = true
                        position = -1
                    }.build())
                    mediaActionCount++
                }
                "LOCATION" -> {
                }
                "GALLERY" -> {
                    if (isInChat && this.isEnabled) quickShareEnabled = true
                    if (quickShareEnabled) {
                        // Gallery, like camera, appears whenever it is allowed and takes its state
                        // from MMS eligibility.
                        val isMmsEligible = isMmsEligible(null, tech.type)
                        // R.attr.quickShareActionFileImage
                        expandedShareActions.add(QuickShareAction(AttributeManager.INSTANCE.getResourceId(2130970771),
                                getShareActionState(isMmsEligible, false),
                                -1, "GALLERY", true, getShareActionName("GALLERY"), ArrayList<QuickShareAction>()))
                    }
                }
                "MORE" -> {
                    // Collected apart so that these types nest under a single MORE action instead
                    // of appearing in expandedShareActions.
                    val subShareActions = ArrayList<QuickShareAction>()
                    // Follows subActionTypes, whose order therefore fixes the order inside MORE.
                    for (subShareActionType in subActionTypes) {
                        when (subShareActionType) {
                            "VCARD" -> if (isInChat && (isGroupChat || this.isEnabled)) {
                                // VCARD alone is also offered in a group chat whose technology is
                                // not enabled, because its guard takes isGroupChat in place of
                                // isEnabled.
                                val isMmsEligible = isMmsEligible(null, tech.type)
                                // R.attr.quickShareActionVCard
                                subShareActions.add(QuickShareAction(AttributeManager.INSTANCE.getResourceId(2130970783),
                                        getShareActionState(isMmsEligible, false), -1,
                                        "VCARD", true, getShareActionName("VCARD"), ArrayList<QuickShareAction>()))
                            }
                            "GIFS" -> if (isInChat && this.isEnabled) {
                                val isMmsEligible = isMmsEligible(null, tech.type)
                                // R.attr.quickShareActionGifs
                                subShareActions.add(QuickShareAction(AttributeManager.INSTANCE.getResourceId(2130970772),
                                        getShareActionState(isMmsEligible, false),
                                        -1, "GIFS", true, getShareActionName("GIFS"), ArrayList<QuickShareAction>()))
                            }
                            "SKETCH" -> if (isInChat && this.isEnabled) {
                                val isMmsEligible = isMmsEligible(null, tech.type)
                                // R.attr.quickShareActionSketch
                                subShareActions.add(QuickShareAction(AttributeManager.INSTANCE.getResourceId(2130970781),
                                        getShareActionState(isMmsEligible, false),
                                        -1, "SKETCH", true, getShareActionName("SKETCH"), ArrayList<QuickShareAction>()))
                            }
                            "GOOGLE_IMAGES" -> if (isInChat && this.isEnabled) {
                                val isMmsEligible = isMmsEligible(null, tech.type)
                                // R.attr.quickShareActionGoogle
                                subShareActions.add(QuickShareAction(AttributeManager.INSTANCE.getResourceId(2130970773),
                                        getShareActionState(isMmsEligible, false),
                                        -1, "GOOGLE_IMAGES", true, getShareActionName("GOOGLE_IMAGES"), ArrayList<QuickShareAction>()))
                            }
                            "FILE" -> if (isInChat && this.isEnabled) {
                                val isMmsEligible = isMmsEligible(null, tech.type)
                                // R.attr.quickShareActionFile
                                subShareActions.add(QuickShareAction(AttributeManager.INSTANCE.getResourceId(2130970770),
                                        getShareActionState(isMmsEligible, false),
                                        -1, "FILE", true,
                                        getShareActionName("FILE"), ArrayList<QuickShareAction>()))
                            }
                            "YOUTUBE_VIDEO" -> if (isInChat && this.isEnabled) {
                                val isMmsEligible = isMmsEligible(null, tech.type)
                                // R.attr.quickShareActionYoutube
                                subShareActions.add(QuickShareAction(AttributeManager.INSTANCE.getResourceId(2130970784),
                                        getShareActionState(isMmsEligible, false),
                                        -1, "YOUTUBE_VIDEO", true,
                                        getShareActionName("YOUTUBE_VIDEO"), ArrayList<QuickShareAction>()))
                            }
                            else -> UiLog.logAssertException(RuntimeException("Cannot setup " + subShareActionType + " sub share action"))
                        }
                    }
                    // MORE is added only if at least one sub action passed its guard, so with none
                    // the entry is left out.
                    if (!subShareActions.isEmpty()) {
                        // MORE gets state 1 only if MMS is eligible and some sub action has a
                        // non-zero quickShareState. Example: SMS with the MMS setting off gives
                        // state 0.
                        val hasAvailablePickers = isMmsEligible(null, tech.type) &&
                                subShareActions.any {
                                    it.quickShareState != 0
                                }
                        val dummy = ArrayList<QuickShareAction>()
                        // R.attr.quickShareActionMore
                        expandedShareActions.add(QuickShareAction(AttributeManager.INSTANCE.getResourceId(2130970775),
                                getShareActionState(hasAvailablePickers, false),
                                -1, "MORE", true,
                                getShareActionName("MORE"), subShareActions))
                    }
                }
                else -> UiLog.logAssertException(RuntimeException("Cannot setup $shareActionType share action"))
            }
        }
        // Only quickShareActions is reordered; expandedShareActions keeps the order of the walk.
        quickShareActions.sortWith(PriorityComparator())

        if (hasPermanentAction && "NONE" != "NONE") {
            permanentShareAction = null
            for (action in quickShareActions) {
                if (action.type.contentEquals("NONE")) {
                    permanentShareAction = action
                    break
                }
            }
            if (null != permanentShareAction) {
                quickShareActions.remove(permanentShareAction)
            } else {
                for (action in expandedShareActions) {
                    if (action.type.contentEquals("NONE")) {
                        permanentShareAction = action
                        break
                    }
                }
            }
        }

        // The result holds these same list objects, not copies. hasAny is true if either list has
        // an entry, and mediaActionCount becomes originalActionsCount.
        return QuickShareLoadingResult(expandedShareActions, quickShareActions,
                permanentShareAction, mediaActionCount,
                quickShareActions.isNotEmpty() || expandedShareActions.isNotEmpty())
    }

    /**
     * Runs after the property initializers above and assigns the vals that every filter in
     * loadShareActions reads.
     */
    init {
        // Runs before the flags below are derived, and those flags are ready before
        // loadShareActions can be called.
        ContextUtils.prepare(COMLibApp.getContext())
        isGroupChat = shareFilter == ChatType.GROUP_CHAT
        isInChat = !ChatUtils2.containsChatType("NONE", shareFilter)
        // Example: technology type 1 gives true for any filter, while any other technology gives
        // true only with a GROUP_MMS filter.
        isEnabled = tech.type == 1 || shareFilter == ChatType.GROUP_MMS
    }

    companion object {
        /**
         * Every entry here has a branch in loadShareActions. A type added without a branch is only
         * reported through UiLog and adds no action.
         */
        @JvmField
        val mainActionTypes = arrayOf("TEXT", "GALLERY", "CAMERA",
                "STICKER", "AUDIO_FILE", "LOCATION", "MENTION", "MORE")

        /**
         * All six have branches in the MORE loop. A new entry needs a branch there too, or it is
         * reported and skipped.
         */
        @JvmField
        val subActionTypes = arrayOf("VCARD", "SKETCH", "FILE",
                "YOUTUBE_VIDEO", "GOOGLE_IMAGES", "GIFS")//order of sub share actions
    }
}
