/*
 * Base chat list item for file transfer messages that shows a vCard contact preview, a thumbnail
 * and the transfer status. bindFileTransfer looks up parsed vCards for the file's full path. On a
 * cache hit it binds at once through bindVCardFileTransfer, and on a miss it starts an
 * asynchronous load with a listener. bindVCardFileTransfer checks the file path against the name
 * view's tag, so results for a recycled row are dropped. Progress events flow through one
 * subscription held in eventSubscription. Each callback hops to the UI thread to move the progress
 * wheel, and the subscription is released on unbind.
 */
package unnamed

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.dortatra.wcl.COMLibApp

import android.content.Context
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding

import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.FileTransferDefinitions
import com.dortatra.wcl.FileTransferInfo.State.*
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.api.ConversationAPI
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.vcard.VCard
import com.dortatra.wcl.vcard.VCardProperty
import com.calmetra.wmc.uicomponents.ProgressWheel

import kotlin.NoWhenBranchMatchedException

import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem

abstract class FileTransferMessageItem<T : ViewDataBinding>(context: Context, chatFragment: BaseChatFragment, historyEntry: HistoryEntry) : BaseMessageItem<T>(context, chatFragment, historyEntry), ConversationAPI.EventFileTransferProgressCallback {

    /**
     * Holds at most one progress subscription. subscribeProgress leaves it alone while it is
     * non-null, and unsubscribeProgress releases it and resets it to null so a later subscribe can
     * create a new one.
     */
    var eventSubscription: EventSubscription? = null

    override fun unbind(onScroll: Boolean) {
        super.unbind(onScroll)
        // Drops the progress subscription so a recycled row stops receiving progress for its
        // previous transfer.
        unsubscribeProgress()
    }

    fun bindVCardFileTransfer(statusContainer: LinearLayout, fileNameTv: TextView, fileSizeTv: TextView,
                              iconIv: ImageView, vcardBinding: ChatMessageRowVcardChatbotContactBinding, fileTransferInfo: FileTransferInfo,
                              vCards: List<VCard>) {

        // If the chat message item view is being reused by the recycler view, then this vcard is not related to the file transfer
        if (fileTransferInfo.filePath != fileNameTv.tag) {
            return
        }

        // With no contacts, the views are left exactly as they were.
        if (vCards.isEmpty()) {
            return
        }

        // File container visibility
        fileNameTv.visibility = View.GONE
        fileSizeTv.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        iconIv.visibility = View.INVISIBLE
        statusContainer.visibility = View.VISIBLE

        val vCard = vCards[0]

        // Only the first contact of the vcard file is shown
        val fileActionsListener = ViewClickHandler(this, vCard)

        // Contact view
        vcardBinding.container.visibility = View.VISIBLE
        vcardBinding.container.setOnClickListener(fileActionsListener)

        // Depending on the transfer state, this may hide the avatar instead of loading it.
        loadThumbnail(fileTransferInfo, vCard, vcardBinding.avatarView)

        val nameTV = vcardBinding.nameView;
        val statusTV = vcardBinding.detailView;

        // Name container - display the formatted name and the note field
        val name = VCardUtils.getFormattedName(vCard)

        // Possible note to be displayed
        var note: String? = null
        val notes = VCardUtils.getPropertiesByName(vCard, VCardProperty.VCARD_NOTE)
        // Only the first NOTE property is used. The note stays null unless its decoded value is
        // non-empty.
        val noteVCardItem = if (notes.isEmpty()) null else notes[0]
        val value = VCardUtils.getDecodedValue(noteVCardItem)
        if (TextUtils.isEmpty(value).not()) {
            note = value
        }

        val context = nameTV.context

        // Records whether the name or the note became visible. If neither did, the fallback text
        // below is shown.
        var displayed = false

        // Show the file sharing vcard name
        if (TextUtils.isEmpty(name)) {
            nameTV.visibility = View.GONE
        } else {
            displayed = true

            nameTV.visibility = View.VISIBLE
            nameTV.text = name
            nameTV.setTextColor(getTextColor(context))
        }

        // Possible note about the vcard
        if (TextUtils.isEmpty(note)) {
            statusTV.visibility = View.GONE
        } else {
            displayed = true
            statusTV.visibility = View.VISIBLE
            // The colour attribute is picked by message direction, as in getTextColor.
            TextColorHelper.applyTextColor(AttributeManager.INSTANCE, if (isOutgoing()) 2130971901 else 2130971902, context, statusTV)
            statusTV.text = note
        }

        if (!displayed) {
            // Default name if the vcard doesn't contain a name and/or any note about the contact
            nameTV.text = chatContext.getString(2131888337)
            nameTV.visibility = View.VISIBLE
            nameTV.setTextColor(getTextColor(context))
            statusTV.visibility = View.GONE
        }
    }

    @ColorInt
    open fun getTextColor(context: Context): Int {
        // Picks an attribute by direction, maps it to a resource id through AttributeManager, then
        // resolves that to a colour value.
        val color = if (isOutgoing()) 2130971899 else 2130971900
        return ContextCompat.getColor(context, AttributeManager.INSTANCE.getResourceId(color));
    }

    @UiThread
    fun loadThumbnail(info: FileTransferInfo, vCard: VCard?, imageView: ImageView) {
        // The first group always gets a thumbnail. The second group gets one unless the transfer
        // is HTTP and the item has file actions. Any other state hides the image and loads
        // nothing.
        when (info.state) {
            FT_STATE_TRANSFERRED, FT_STATE_SENDING, FT_STATE_POST_PROCESSING, FT_STATE_CANCELLED_LOCALLY -> {
                // The thumbnail is loaded below
            }
            FT_STATE_FAILED, FT_STATE_EXPIRED, FT_STATE_CANCELLED_REMOTELY, FT_STATE_PENDING_RESUME -> {
                if (info.tech == FileTransferInfo.Tech.FT_TECH_HTTP && hasFileActions()) {
                    // HTTP transfers with file actions show no thumbnail
                    imageView.visibility = View.INVISIBLE
                    return
                }
            }
            else -> {
                imageView.visibility = View.INVISIBLE
                return
            }
        }

        // Set explicitly because a reused view may have been hidden by an earlier bind.
        imageView.visibility = View.VISIBLE

        // With no vCard, uid is null and the placeholder is resolved from null.
        val uid = vCard?.let {
            VCardUtils.getUid(it)
        }
        val path = FileStore.fullpath(info.filePath)
        // Only the four listed shapes are handled. Any other result of fromMask throws.
        val type = AvatarShape.fromMask(2130969237)
        val transformation = when (type) {
            AvatarShape.ROUND -> CircleCrop()
            AvatarShape.SQUARE -> RoundedSquareTransformation(false, emptyList(), emptyList(), 0)
            AvatarShape.ROUNDED_SQUARE -> RoundedSquareTransformation(true, emptyList(), emptyList(), 0)
            AvatarShape.HEXAGON -> HexagonalTransformation(emptyList(), emptyList(), 0)
            else -> throw NoWhenBranchMatchedException()
        }
        // This placeholder request uses the same transformation. It serves both as the thumbnail
        // while loading and as the error fallback, so the avatar never stays blank.
        val thumbnail = GlideRequestManager.with(imageView.context)
                .loadResourceDrawable(AvatarPlaceholderResolver.resolvePlaceholderId(uid))
                .withTransformation(transformation)

        // Main request that loads the contact image from the vCard file at the full path.
        GlideRequestManager.with(imageView.context)
                .asDrawable()
                .load(WmcVCardImageRequest(path, 0))
                .apply(GlideOptions2())
                .thumbnail(thumbnail)
                .withTransformation(transformation)
                .error(thumbnail)
                .into(imageView)
    }

    @UiThread
    open fun bindFileTransfer(statusContainer: LinearLayout, fileNameTv: TextView, fileSizeTv: TextView,
                              iconIv: ImageView, vcardBinding: ChatMessageRowVcardChatbotContactBinding, fileTransferInfo: FileTransferInfo) {

        // The cache is keyed by the file's full path. Null means the vCards are not cached yet.
        val vcardsFromCache = (VCardLoaderProvider.getInstance() as VCardManager).getVCardsFromCache(FileStore.fullpath(fileTransferInfo.filePath))
        if (null != vcardsFromCache) {
            // The return skips the asynchronous load when cached vCards are already available.
            bindVCardFileTransfer(statusContainer, fileNameTv, fileSizeTv, iconIv, vcardBinding, fileTransferInfo, vcardsFromCache)
            return
        }

        // The listener is given the same views and transfer info, so the result can be bound once
        // loading finishes.
        VCardLoaderProvider.getInstance().loadVCards(
                FileStore.fullpath(fileTransferInfo.filePath),
                VCardsLoadListener(this, statusContainer, fileNameTv, fileSizeTv, iconIv, vcardBinding, fileTransferInfo))
    }

    @UiThread
    open fun bindTransferStatus(statusContainer: View, statusTextView: TextView, iconIv: ImageView,
                                fileSizeTextView: TextView, fileTransferInfo: FileTransferInfo) {
        // Status container
        statusContainer.visibility = View.GONE

        // Status text view
        statusTextView.visibility = View.VISIBLE

        val hasFileActions = hasFileActions()
        // Uses the same string resource as the default contact name in bindVCardFileTransfer.
        statusTextView.text = chatContext.getString(2131888337)

        // FT_STATE_PENDING_RESUME is in neither set, so it falls to the last branch and hides the
        // icon. loadThumbnail, by contrast, would treat it as a failure state.
        val errorState = (fileTransferInfo.state == FT_STATE_CANCELLED_LOCALLY || fileTransferInfo.state == FT_STATE_FAILED ||
                fileTransferInfo.state == FT_STATE_EXPIRED || fileTransferInfo.state == FT_STATE_CANCELLED_REMOTELY)

        val successState = (fileTransferInfo.state == FT_STATE_TRANSFERRED || fileTransferInfo.state == FT_STATE_SENDING ||
                fileTransferInfo.state == FT_STATE_POST_PROCESSING)

        // Icon position
        if (errorState && hasFileActions) {
            iconIv.visibility = View.INVISIBLE
        } else if (errorState || successState) {
            // Since the retrieved vcard is going to be valid it can be safely retrieved from the cache (but in a succesful transfer the vcard can be empty if the file is corrupted)
            val vcards = (VCardLoaderProvider.getInstance() as VCardManager).getVCardsFromCache(FileStore.fullpath(fileTransferInfo.filePath))
            // Null or empty vCards give a null vCard, so the placeholder is resolved from a null
            // uid.
            val vCard = if (CollectionUtils2.isEmptyCollection(vcards)) null else vcards!![0]
            loadThumbnail(fileTransferInfo, vCard, iconIv)
        } else {
            iconIv.visibility = View.INVISIBLE
        }

        // File size text view
        fileSizeTextView.text = FileSizeFormatter.formatFileSize(fileSizeTextView.context, fileTransferInfo.fileSize)
        fileSizeTextView.visibility = View.VISIBLE
    }

    abstract fun getProgressWheel(): ProgressWheel?

    open fun subscribeProgress(fileTransferInfo: FileTransferInfo) {
        // Guards against duplicate subscriptions. A call for a different transfer while one is
        // held keeps the old subscription.
        if (null == eventSubscription) {
            // The subscription only delivers events for this transfer id.
            eventSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredFileTransferProgressEvent(this, fileTransferInfo.id)
        }
    }

    override fun onEventFileTransferProgress(requestId: Int, transferred: Long, total: Long, progressStep: FileTransferDefinitions.FileTransferProgressStep, extension: Pair<Long, Long>) {
        // Views are touched inside, so the update is posted to the UI thread.
        chatContext.runOnUiThread(Runnable {
            // A zero total would divide by zero, so the event is ignored.
            if (total == 0L) return@Runnable
            getProgressWheel()?.let {
                // Multiplying before dividing keeps integer precision. For example, 512
                // transferred of 2048 gives 51200 / 2048 = 25.
                it.setProgress((transferred * 100 / total).toInt(), 100)
            }
        })
    }

    open fun unsubscribeProgress() {
        // Clearing the field afterwards lets subscribeProgress create a fresh subscription.
        SubscriptionCleaner.unsubscribeConversation(eventSubscription)
        eventSubscription = null
    }

    override fun getItemType(): Int {
        // Assumes the history entry carries a FileTransferInfo payload. The message type is
        // derived from that payload.
        return MessageTypeUtils.getMessageType((historyEntry as HistoryEntryData<*>).data as FileTransferInfo)
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
