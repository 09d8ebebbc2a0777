/*
 * Gathers the helpers that chat and call notifications use to decide whether to alert, to build
 * their text, intents and pending intents, and to pick sounds and lights. Each is...Enabled switch
 * except the master one also requires the general notification setting. The mute checks answer
 * through an Observable3: either a wrapped value or a DeferredValue filled later by a contact
 * lookup or a subscriber, so callers subscribe rather than read a result at once. Text builders
 * put a glyph, taken from an icon attribute and chosen by media type or file name, before the
 * sender and a localized label. Intent builders delegate to the shared helper and add app-specific
 * actions and extras.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils

import androidx.annotation.WorkerThread
import unnamed.CallNotification2.CallNotificationType
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.ContextCompat

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.Location
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI

import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.location.LocationManager
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.utils.AppUtils

object NotificationUtils {

    /** The single instance, for Java callers that fetch it the singleton way. */
    @JvmStatic
    fun getInstance(): NotificationUtils = this

    /**
     * Wraps the coordinates and the content builder in a RunnableDispatcher and queues it as a
     * named WmcTask through ThreadManager. This method returns as soon as the task is handed over;
     * any map result reaches the builder through the dispatcher.
     */
    @JvmStatic
    fun loadLocationMapIntoNotification(coordinates: LocationCoordinates, contentBuilder: NotificationContentBuilder) {
        val builder = WmcTask.Builder("NotificationUtils.loadLocationMapIntoNotification")
        builder.priority = 6
        builder.setRunnable(RunnableDispatcher(coordinates, contentBuilder))
        ThreadManager.execute(WmcTask(builder))
    }

    /**
     * Fits the map to a fixed-height frame 300 dp wide, with its height derived from that width.
     * The map is scaled uniformly to the frame height, then centred horizontally. If dpToPx gives
     * 600 and 140, the frame is 600x195. A 400x300 source gets a factor of 0.65 and becomes
     * 260x195, drawn at left 170.
     */
    @JvmStatic
    @WorkerThread
    fun createScaledMapBitmap(src: Bitmap): Bitmap? {
        val maxWidth: Int = AppUtils.dpToPx(300.0f).toInt()
        // The height is the width divided by 1.79, truncated, minus 70 dp: (600 / 1.79).toInt() =
        // 335, and 335 - 140 = 195.
        val height: Int = (maxWidth / 1.79f).toInt() - AppUtils.dpToPx(70.0f).toInt()
        // A non-positive frame size is logged as an assertion and gives null rather than throwing.
        if (!(maxWidth > 0 && height > 0)) {
            UiLog.logAssertException(RuntimeException("Invalid measures <=0, maxWidth=$maxWidth, height=$height"))
            return null
        }
        // A single factor keeps the aspect ratio, so scaledWidth follows from the frame height
        // alone. A very tall source can round scaledWidth down to 0, which is rejected below.
        val factor: Float = height.toFloat() / src.height
        val scaledWidth: Int = (src.width * factor).toInt()
        if (scaledWidth <= 0) {
            UiLog.logAssertException(RuntimeException("Invalid scaled width <=0, scaledWidth=$scaledWidth factor=$factor src={${src.width}, ${src.height}}"))
            return null
        }
        val w: Int = src.width
        val h: Int = src.height
        val matrix = Matrix()
        // Both axis scales equal the factor except for the truncation of scaledWidth. Filtering
        // (the true argument) smooths the scaled copy.
        matrix.postScale(scaledWidth.toFloat() / w, height.toFloat() / h)
        val scaledBitmap: Bitmap = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true)
        // A new ARGB_8888 bitmap starts transparent, so the strips on either side of a narrower
        // map stay see-through.
        val bmp: Bitmap = Bitmap.createBitmap(maxWidth, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        // When the scaled map is wider than the frame, left is negative and both sides are cropped
        // equally.
        val left = (maxWidth / 2 - scaledBitmap.width / 2).toFloat()
        val top = 0f
        canvas.drawBitmap(scaledBitmap, left, top, Paint())
        return bmp
    }

    /**
     * The settings singleton must be a SettingsManagerImpl, or the cast throws ClassCastException.
     * The same holds for every switch below.
     */
    @JvmStatic
    fun isNotificationsEnabled(): Boolean {
        return (SettingsManager.getInstance() as SettingsManagerImpl).getCurrentValue(SettingKey.GENERAL_NOTIFICATION)
    }

    /**
     * The && short-circuits, so the second setting is read only while the master switch is on.
     */
    @JvmStatic
    fun isMapPreviewEnabled(): Boolean {
        return isNotificationsEnabled() && (SettingsManager.getInstance() as SettingsManagerImpl)
                .getCurrentValue(SettingKey.SHOW_TEXT_PREVIEW_ON_NOTIFICATION)
    }

    /**
     * While the wizard is required, tech values 0, 1, 5 and 7 are muted at once. Values 2, 4 and 8
     * continue to the normal checks. Any other value is logged as an assertion and also continues.
     */
    @JvmStatic
    fun shouldMuteChatNotification(message: ChatMessage, isChatScreenActive: Boolean, ignoredConversations: Boolean): Observable3<Boolean> {
        val wizardRequired: Boolean = OobeWizard.isWizardRequired()
        if (wizardRequired) {
            when (message.tech) {
                0, 1 -> {
                    return wrapValue(true)
                }
                2, 4, 8 -> {
                }
                5, 7 -> {
                    return wrapValue(true)
                }
                else -> UiLog.logAssertException(IllegalArgumentException("shouldMuteChatNotification. Unsupported ChatMessage.Tech=" + message.tech))
            }
        }
        // For group messages, a fresh DeferredValue is returned. NotificationInvoker, subscribed
        // with it, the message and isChatScreenActive, decides what it receives. The screen flag
        // is used only on this path.
        return if (message is GroupChatMessage) {
            val canAlert = DeferredValue<Boolean>()
            (shouldMuteNotificationForPeer(message.peer, ignoredConversations) as DeferredValue<Boolean>)
                    .subscribe(NotificationInvoker(canAlert, message, isChatScreenActive))
            canAlert
        } else {
            shouldMuteNotificationForPeer(message.peer, ignoredConversations)
        }
    }

    @JvmStatic
    fun shouldMuteFileTransferNotification(info: FileTransferInfo, ignoredConversations: Boolean): Observable3<Boolean> {
        return if (OobeWizard.isWizardRequired() && info.tech !== FileTransferInfo.Tech.FT_TECH_XMS) {
            wrapValue(true)        // mute everything during the wizard except XMS
        } else shouldMuteNotificationForPeer(info.peer, ignoredConversations)
    }

    @JvmStatic
    fun isHeadsUpEnabled(): Boolean {
        return isNotificationsEnabled() && (SettingsManager.getInstance() as SettingsManagerImpl)
                .getCurrentValue(SettingKey.NOTIFICATION_IN_CHAT_PLAY_SOUND)
    }

    @JvmStatic
    fun isPopupEnabled(): Boolean {
        return isNotificationsEnabled() && (SettingsManager.getInstance() as SettingsManagerImpl)
                .getCurrentValue(SettingKey.NOTIFICATION_VIBRATE)
    }

    @JvmStatic
    fun isLightsEnabled(): Boolean {
        return isNotificationsEnabled() && (SettingsManager.getInstance() as SettingsManagerImpl)
                .getCurrentValue(SettingKey.PULSE_LIGHT_NOTIFICATION)
    }

    @JvmStatic
    fun isVibrationEnabled(): Boolean {
        return isNotificationsEnabled() && (SettingsManager.getInstance() as SettingsManagerImpl)
                .getCurrentValue(SettingKey.NOTIFICATION_PLAY_SOUND)
    }

    /**
     * An explicitly muted chat gives true. Otherwise the answer is false unless
     * ignoredConversations is false, the peer is not a chat account and delivery reports are
     * enabled. In that case a group URI resolves to false at once, and a one-to-one peer's answer
     * comes from ValidationFunction applied to the contact lookup.
     */
    @JvmStatic
    fun shouldMuteNotificationForPeer(peer: URI, ignoredConversations: Boolean): Observable3<Boolean> {
        if ((ChatMuteManager.getInstance() as ChatMuteManagerImpl).isChatMuted(peer)) {
            return wrapValue(true)
        }

        if (!ignoredConversations && !ChatAccountsManager.isChatAccount(peer)) {
            if (ChatUtils2.isSendDeliveryReportEnabled()) {
                val canAlert: DeferredValue<Boolean> = DeferredValue<Boolean>()
                if (GroupChatUtils.isGroupChatURI(peer)) {
                    UiLog.debug("NotificationUtils", "shouldMuteChatNotificationForPeer", "shouldMuteGcNotification=false")
                    canAlert.setValue(false)
                } else {
                    // With the cache ready, the contact is looked up now and wrapped. Otherwise
                    // ContactLookupCallback is registered as a cache-loaded listener and fills the
                    // DeferredValue only after the cache loads.
                    val contact: Observable3<Contact3?> = if (ContactManager.getInstance().isReady()) {
                        wrapValue(unnamed.getContactByUri(peer))
                    } else {
                        DeferredValue<Contact3?>().also { observable ->
                            ContactManager.getInstance().addCacheLoadedListener(ContactLookupCallback(observable, peer))
                        }
                    }
                    (contact as DeferredValue<Contact3?>).subscribe(ValidationFunction(canAlert))
                }
                // canAlert may still be empty here. Its value arrives when the contact lookup or
                // the subscription completes.
                return canAlert
            }
            return wrapValue(false)
        }
        return wrapValue(false)
    }

    @JvmStatic
    fun getSoundBehavior(): ChatNotification.SoundMode {
        return when (CallUtils.hasCalls()) {
            true -> ChatNotification.SoundMode.PLAY_INCALL_SOUND
            else -> ChatNotification.SoundMode.PLAY_SOUND_AND_VIBRATE
        }
    }


    /**
     * The builder's lights are left untouched when the setting is off. The theme attribute
     * resolves to a colour resource, and the lights blink 1000 ms on and 1000 ms off.
     */
    @JvmStatic
    fun setNotificationLights(builder: NotificationCompat.Builder) {
        if (isLightsEnabled()) {
            val pulseLightsColor: Int = AttributeManager.INSTANCE
                    .getResourceId(R.attr.activitiesLightsColor)
            val color: Int = ContextCompat.getColor(COMLibApp.getContext(),
                    pulseLightsColor)
            builder.setLights(color, 1000, 1000)
        }
    }

    /**
     * The attribute's integer data is treated as a Unicode code point. Character.toChars returns a
     * surrogate pair for code points above U+FFFF, so the string may be two chars long. An invalid
     * code point throws IllegalArgumentException.
     */
    @JvmStatic
    fun getIconCharacter(iconRes: Int): String {
        val codePoint: Int = AttributeManager.INSTANCE.getData(iconRes)
        return String(Character.toChars(codePoint))
    }

    /**
     * The result is a space, the glyph, two spaces and then the text.
     */
    @JvmStatic
    fun prependStatusIcon(text: String): String {
        return " ${getIconCharacter(2130970608)}  $text"
    }

    /**
     * The "name: " prefix is added only for one-to-one conversations. A type 1 entry is cast to
     * ChatMessage and gets the message glyph only for bot content. Types 2 and 16384 are cast to
     * FileTransferInfo and Location and formatted as transfers. Any other type, or an empty
     * transfer text, falls back to the prefix plus the entry preview.
     */
    @JvmStatic
    fun formatHistoryEntry(entry: HistoryEntry, peerName: String, iconPrefix: String, isGroup: Boolean): String {
        val prefix: String = if (isGroup) {
            ""
        } else {
            "$peerName: "
        }
        when (entry.historyId.entryType) {
            1 -> {
                val chatMessage: ChatMessage = (entry as HistoryEntryData<*>).data as ChatMessage
                if (MediaTypes.isBotMessageType(chatMessage.contenttype)) {
                    return formatMessageWithIcon(prefix + HistoryEntryUtils.getEntryPreview(entry))
                }
            }
            2 -> {
                val fileTransferInfo: FileTransferInfo = (entry as HistoryEntryData<*>).data as FileTransferInfo
                val fileContent: String? = formatNullableFileTransfer(fileTransferInfo, prefix)
                if (!fileContent.isNullOrEmpty()) {
                    return fileContent
                }
            }
            16384 -> {
                val location: Location = (entry as HistoryEntryData<*>).data as Location
                // The prefix and iconPrefix are joined by a space, and the Location branch of
                // formatFileTransferText puts them after the map glyph.
                val fileContent: String? = formatNullableFileTransfer(location, "$prefix $iconPrefix")
                if (!fileContent.isNullOrEmpty()) {
                    return fileContent
                }
            }
        }
        return prefix + HistoryEntryUtils.getEntryPreview(entry)
    }

    /**
     * The content goes through validateMessageText with its type before the sender is prefixed.
     * For sender "S" and text "hi", a bot message becomes " <glyph> S: hi".
     */
    @JvmStatic
    fun formatChatMessage(content: String, type: MediaType, senderName: String): String {
        val text: String = "$senderName: " + ChatbotUtils.validateMessageText(content, type)
        return if (MediaTypes.isBotMessageType(type)) formatMessageWithIcon(text) else text
    }

    /**
     * A Location short-circuits to the map glyph and the prefix, with no name or size. Every other
     * transfer is classified by formatFileNotificationByType, which counts vCards only when the
     * transfer is completed.
     */
    @JvmStatic
    fun formatFileTransferText(info: FileTransferInfo, prefix: String): String {
        if (info is Location) {
            return " ${getIconCharacter(R.attr.mapImageIcon)} $prefix"
        }
        val fileType: MediaType? = info.fileType
        val fileName: String? = info.fileName
        val fileThumbPath: String? = info.filePath.path
        val fileSize: Long = info.fileSize
        val isCompleted: Boolean = ChatFileTransferUtils.isCompleted(info)
        return formatFileNotificationByType(fileType, fileName, fileThumbPath, fileSize, prefix, isCompleted)
    }

    @JvmStatic
    fun formatFileTransfer(fileTransferInfo: FileTransferInfo?): String? {
        return formatNullableFileTransfer(fileTransferInfo, "")
    }


    /** The text of a location notification: the map icon followed by the address, when there is one. */
    @JvmStatic
    fun formatLocation(location: Location, address: String?): String {
        // A null address gives just a space, the map glyph and a trailing space.
        return formatFileTransferText(location, address ?: "")
    }

    /**
     * A null info gives null, which formatHistoryEntry treats like empty text and replaces with
     * the entry preview.
     */
    @JvmStatic
    fun formatNullableFileTransfer(info: FileTransferInfo?, peerName: String): String? {
        return if (info != null) {
            formatFileTransferText(info, peerName)
        } else null
    }


    /**
     * With a null or empty address, LocationManager2 is asked to load one for the coordinates, and
     * FunctionAddressListener is left to deliver it to the callback. A non-empty address is passed
     * to the callback immediately, on the caller's thread.
     */
    @JvmStatic
    fun resolveLocationText(addressStr: String?, coordinates: LocationCoordinates,
                            callback: (String) -> Unit) {
        if (TextUtils.isEmpty(addressStr)) {
            (LocationManager.getInstance() as LocationManager2)
                    .loadAddress(coordinates.latitude, coordinates.longitude, FunctionAddressListener(callback))

        } else {
            callback.invoke(addressStr.toString())
        }
    }

    /**
     * The name, followed by the formatted size in parentheses, is used only when includeFileName
     * is true and the name is non-empty. Otherwise MSG_FILE is filled with the size. For example,
     * a sender of "S: ", a name of "report" and a size of "2 MB" give " <glyph>  S: report(2 MB)".
     */
    @JvmStatic
    fun formatFileNotification(fileSize: Long, fileNameWithoutExt: String?, includeFileName: Boolean, icon: Int, sender: String): String {
        val size: String = FileSizeFormatter.formatFileSize(COMLibApp.getContext(), fileSize)
        return if (!TextUtils.isEmpty(fileNameWithoutExt) && includeFileName) {
            "$fileNameWithoutExt($size)"
        } else {
            COMLibApp.getContext().getString(R.string.MSG_FILE, size)
        }.let {
            " ${getIconCharacter(icon)}  $sender$it"
        }
    }

    /**
     * Branches are tried in order, so a type matching several checks takes the first one; a
     * sticker is never shown as an image. The vCard, image, GIF, audio, video and document checks
     * also match on the file name, so a transfer with a null type can still be classified.
     */
    @JvmStatic
    fun formatFileNotificationByType(fileType: MediaType?, fileName: String?, pathHolder: String?,
                                     fileSize: Long, sender: String, isCompleted: Boolean): String {
        return when {
            MediaTypes.isStickerType(fileType) -> " ${getIconCharacter(R.attr.stickersIcon)} $sender" +
                    COMLibApp.getContext().getString(R.string.RCV_STICKER)
            MediaTypes.isShareChatbotType(fileType) -> " ${getIconCharacter(R.attr.shareChatbotIcon)}  $sender" +
                    COMLibApp.getContext().getString(R.string.CHAT_SHARE_CHATBOT_LABEL)
            MediaTypes.isVcardType(fileType) || MediaTypes.isVcardFile(fileName) -> {
                var vCardCount: Int = 0
                // vCards are counted only for a completed transfer with a path. More than one
                // switches to the collection glyph and label with the count, so 3 gives " <glyph>
                // S 3 <label>". A single vCard or an uncounted file uses the single-vCard label.
                if (pathHolder != null && isCompleted) {
                    vCardCount = (VCardLoaderProvider.getInstance() as VCardManager).getVCards(pathHolder).size
                }
                if (vCardCount > 1) {
                    " ${getIconCharacter(R.attr.mobileVcardIcon)}  $sender $vCardCount ${COMLibApp.getContext().getString(R.string.CHAT_VCARD_COLLECTION_LABEL)}"
                } else {
                    " ${getIconCharacter(R.attr.mobileVcardIconGlassy)}  $sender${COMLibApp.getContext().getString(R.string.CHAT_VCARD_LABEL)}"
                }
            }
            MediaTypes.isImageType(fileType) || MediaTypes.isImageFile(fileName) -> {
                " ${getIconCharacter(R.attr.mobileImageIcon)}  $sender${COMLibApp.getContext().getString(R.string.CHAT_IMAGE_LABEL)}"
            }
            MediaTypes.isGifType(fileType) || MediaTypes.isGifFile(fileName) -> {
                " ${getIconCharacter(R.attr.mobileGifIcon)} $sender${COMLibApp.getContext().getString(R.string.CHAT_ANIMATED_IMAGE_LABEL)}"
            }
            MediaTypes.isAudioType(fileType) || MediaTypes.isAudioFile(fileName) -> {
                " ${getIconCharacter(R.attr.mobileSoundIcon)} $sender${COMLibApp.getContext().getString(R.string.CHAT_AUDIO_LABEL)}"
            }
            MediaTypes.isVideoType(fileType) || MediaTypes.isVideoFile(fileName) -> {
                " ${getIconCharacter(R.attr.mobileVideoIcon)}  $sender${COMLibApp.getContext().getString(R.string.CHAT_VIDEO_LABEL)}"
            }
            (fileType != null && MediaTypes.matchesExtension(MediaTypes.toMimeType(fileType),
                    "java", "c", "cpp", "m", "mm", "h",
                    "js", "zip", "xls", "xlsx", "swf", "psd", "ppt", "pptx",
                    "pdf", "txt", "log", "ai", "ait", "html", "xml", "doc", "docx", "htm"))
                    || MediaTypes.isDocumentFile(fileName) -> {
                formatFileNotification(fileSize, fileName, true, 2130970604, sender)
            }
            MediaTypes.isMmsType(fileType) -> {
                " ${getIconCharacter(R.attr.mmsMessageIcon)}  $sender${COMLibApp.getContext().getString(R.string.CHAT_MMS_LABEL)}"
            }
            else -> {
                // Anything unmatched shows the attachment glyph and the size text, without the
                // file name.
                formatFileNotification(fileSize, fileName, false, R.attr.incomingAttachIcon, sender)
            }
        }
    }

    /**
     * Returns the ringtone to play for the given notification.
     */
    @JvmStatic
    fun getNotificationSoundUri(notification: ChatNotification): Uri? {
        // A notification tied to a conversation uses that conversation's ringtone. A group falls
        // back to the chatbots ringtone when no custom one is set. Any other notification uses the
        // general messages ringtone. Any of these lookups may return null.
        if (notification is ConversationSource) {
            val conversationId: ConversationId = (notification as ConversationSource).getConversationId()
            return if ((notification as ConversationSource).isGroup) {
                val context: Context = COMLibApp.getContext()
                RingtonesUtils.getCustomNotificationRingtone(context, conversationId)
                        ?: RingtonesUtils.getChatbotsNotificationRingtone(context)
            } else {
                RingtonesUtils.getNotificationsRingtoneForConversationId(COMLibApp.getContext(), conversationId)
            }
        }
        return RingtonesUtils.getMessagesNotificationRingtone(COMLibApp.getContext())
    }

    @JvmStatic
    fun formatMessageWithIcon(text: String): String {
        return " ${getIconCharacter(R.attr.messagesViewUnreadIcon)} $text"
    }

    /**
     * The request code is the current time in milliseconds truncated to its low 32 bits, so it may
     * be negative. A PendingIntent matching that code and intent is fetched and cancelled first.
     * getActivity is then called again to create the one returned. applyFlags combines
     * FLAG_UPDATE_CURRENT with the actionable choice.
     */
    @JvmStatic
    fun createPendingActivityIntent(intent: Intent, actionable: Boolean): PendingIntent {
        val flags: Int = CompatUtils.applyFlags(PendingIntent.FLAG_UPDATE_CURRENT, actionable)
        PendingIntent.getActivity(COMLibApp.getContext(), System.currentTimeMillis().toInt(), intent, flags).cancel()
        return PendingIntent.getActivity(COMLibApp.getContext(), System.currentTimeMillis().toInt(), intent, flags)
    }

    /**
     * An MMS subject is used only when the preview setting is on and MmsCache holds a validated
     * entry for the transfer id. Otherwise the generic transfer text is built with an empty
     * prefix, so no sender name appears.
     */
    @JvmStatic
    fun getFileTransferText(fileTransferInfo: FileTransferInfo): String? {
        val msgDetailsAvailable: Boolean = isMapPreviewEnabled() && MediaTypes.isMmsType(fileTransferInfo.fileType)
        if (msgDetailsAvailable) {
            val pdu: MmsMessage? = MmsCache.getInstance()
                    .getValidatedEntry(fileTransferInfo.id)
            if (pdu != null) {
                return getFileNameOrDefault(pdu.subject, fileTransferInfo.isIncoming)
            }
        }
        return formatFileTransfer(fileTransferInfo)
    }

    /**
     * A null or empty subject is replaced by the MMS glyph and the direction label for incoming or
     * outgoing.
     */
    @JvmStatic
    fun getFileNameOrDefault(subject: String?, isIncoming: Boolean): String {
        return if (!TextUtils.isEmpty(subject)) {
            subject.toString()
        } else " ${getIconCharacter(R.attr.mmsMessageIcon)}  ${HistoryEntryUtils.getDirectionLabel(isIncoming)}"

    }

    /**
     * True when the new Person's avatar is not the one already shown: one of the two has no icon,
     * or their bitmaps differ. Only bitmap icons are built for chat persons.
     */
    @JvmStatic
    fun isIconDifferent(old: Person?, new: Person?): Boolean {
        val oldIcon = old?.icon
        val newIcon = new?.icon
        if (oldIcon == null || newIcon == null) {
            // Identity is compared only where at least one side is null. The result is true
            // exactly when one icon is missing and the other is not, and two missing icons count
            // as equal.
            return oldIcon !== newIcon
        }
        val oldBitmap = oldIcon.bitmap
        val newBitmap = newIcon.bitmap
        if (oldBitmap == null || newBitmap == null) {
            return oldBitmap !== newBitmap
        }
        // Bitmap.sameAs compares size, config and pixel data, so equal-looking copies held in
        // different objects count as the same.
        return !oldBitmap.sameAs(newBitmap)
    }

    @JvmStatic
    fun getUriHash(uri: URI): Int {
        // Equal URI strings in format 1 always give equal hashes, but different URIs may collide.
        return uri.toString(1).hashCode()
    }

    @JvmStatic
    fun createConversationIntent(groupData: GroupChatInfoWrapper, activityId: Int, sourceType: Int): Intent {
        return SharedHelperHolder.getHelper().createGroupChatIntent(COMLibApp.getContext(), groupData)
    }

    @JvmStatic
    fun createChatIntent(peer: URI, activityId: Int, sourceType: Int): Intent {
        return SharedHelperHolder.getHelper().createChatIntent(COMLibApp.getContext(), peer)
    }

    /**
     * Builds the same intent as createChatIntent, plus a boolean extra telling the chat screen
     * whether it was opened from a notification.
     */
    @JvmStatic
    fun createSingleChatIntent(peer: URI, activityId: Int, sourceType: Int, fromNotification: Boolean): Intent {
        return SharedHelperHolder.getHelper().createChatIntent(COMLibApp.getContext(), peer)
                .putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_OPEN_FROM_NOTIFICATION", fromNotification)
    }

    /**
     * The calls intent gets the incoming-upgrade action and the peer as an extra. This putExtra
     * overload needs Peer to be Parcelable or Serializable.
     */
    @JvmStatic
    fun createIncomingUpgradeIntent(peer: Peer): Intent {
        val intent: Intent = SharedHelperHolder.getHelper().createCallsIntent()
        intent.action = "sg.caltevia.tpg4gvoice.intent.action.ACTION_SHOW_INCOMING_UPGRADE"
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_PEER", peer)
        return intent
    }

    /**
     * Switches on the enum ordinal, so reordering CallNotificationType changes the result.
     * Ordinals 0 and 1 give the call-permissions intent, and 2 and 5 give the calls intent.
     * Ordinals 4, 6, 7 and 9 return the call-log intent straight away. Ordinal 3, 8 or 10 and
     * above return null.
     */
    @JvmStatic
    fun createCallIntent(callType: CallNotificationType): Intent? {
        var intent: Intent? = null
        when (callType.ordinal) {
            0, 1 -> intent = SharedHelperHolder.getHelper().createCallPermissionsIntent(false)
            2 -> intent = SharedHelperHolder.getHelper().createCallsIntent()
            4 -> return SharedHelperHolder.getHelper().createCallLogIntent(COMLibApp.getContext())
            5 -> intent = SharedHelperHolder.getHelper().createCallsIntent()
            6, 7, 9 -> return SharedHelperHolder.getHelper().createCallLogIntent(COMLibApp.getContext())
            else -> {
            }
        }

        // only intents that open the call screen carry the custom action
        if (null != intent) {
            intent.action = "sg.caltevia.tpg4gvoice.intent.action.ACTION_OPEN_CALL_SCREEN"
        }

        return intent
    }

    /**
     * Returns null when no contact matches the peer. It also returns null when getLookupUri gives
     * none, which is logged as a warning with the contact's display name.
     */
    @JvmStatic
    fun getContactLookupUri(peer: URI): String? {
        var lookupStr: String? = null
        val contact: Contact3? = unnamed.getContactByUri(peer)
        if (null != contact) {
            val contactLookupUri: Uri? = ContactsContract.Contacts.getLookupUri(contact.id, contact.lookupKey)
            // The run block ends in an assignment and so returns Unit, never null. The elvis
            // branch therefore runs only when contactLookupUri itself is null.
            contactLookupUri?.run { lookupStr = toString()
            } ?: UiLog.warn("NotificationUtils", "getLookupUri", "Invalid lookupUri! Contact=" + contact.displayName)
        }
        return lookupStr
    }
}
