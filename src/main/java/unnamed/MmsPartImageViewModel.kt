/*
 * Binds one MMS image part into an image chat balloon. setBinding handles three cases. With no
 * part but a file transfer, it shows a placeholder-sized balloon with a state icon and no click.
 * With no file transfer, it only logs. Otherwise it sizes the balloon from the part's path and
 * content type, enables clicks once the transfer is done, and loads the file with Glide as a GIF
 * or a bitmap, using a file-type icon on error. The stored entry is used by isSameContentAs, and
 * create simply forwards to the constructor.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView

class MmsPartImageViewModel(
        isIncoming: Boolean,
        part: MmsPart?,
        fileTransfer: FileTransferInfo?,
        isGroup: Boolean,
        showAvatar: Boolean,
        fragment: BaseChatFragment,
        entry: HistoryEntry) : ChatMessageViewHolder2<AvatarImageBinding>(isIncoming, part, fileTransfer, isGroup, showAvatar, fragment) {
    /**
     * Set once in init; outside callers can read it but not replace it.
     */
    var entry: HistoryEntry?
        private set

    @SuppressLint("CheckResult")
    override fun setBinding(binding: AvatarImageBinding) {
        val imageBinding = binding
        // The binding is stored before any branching, so it is kept even in the log-only case.
        mBinding = imageBinding
        // A root of another view class throws here; a null root passes the cast and fails later at
        // the non-null assertions.
        val root = imageBinding.root as ChatMessageBalloonView?
        val part = mDelegate
        val fileTransferInfo = mFileTransfer
        if (part == null && fileTransferInfo != null) {
            // The selection mask is applied before sizing so the placeholder shares the normal
            // balloon's mask.
            applyMask(root!!, mIsIncoming, isActionable, false)
            val context = imageBinding.root.context
            val dimensionCache = ChatMessageFileBalloonHelper.dimensionCache
            // The placeholder width and height come from integer resources, not from any image
            // file.
            val balloonSize = ChatMessageFileBalloonHelper.getDimension(context, R.integer.chat_message_snapshot_placeholder_width)
            val balloonSizeHeight = ChatMessageFileBalloonHelper.getDimension(context, R.integer.chat_message_snapshot_placeholder_height)
            imageBinding.item = ChatMessageBalloonSize(balloonSize, balloonSizeHeight)
            imageBinding.executePendingBindings()
            // Clears any earlier Glide request on this reused view, so a previous load cannot
            // replace the placeholder icon.
            GlideRequestManager.with(imageBinding.imageView).clear(imageBinding.imageView)

            // Image placeholder for not transferred items
            val thumbnailView = imageBinding.imageView
            // resId stays 0 for transfer states not listed below.
            var resId = 0

            // Load state image
            if (TechUtils.isXmsTech(fileTransferInfo.tech)) {
                resId = AttributeManager.INSTANCE.getResourceId(R.attr.mms_import_pic_selector)
            } else {
                when (fileTransferInfo.state) {
                    FileTransferInfo.State.FT_STATE_TRANSFERRED, FileTransferInfo.State.FT_STATE_POST_PROCESSING -> resId = AttributeManager.INSTANCE.getResourceId(R.attr.mms_import_pic_selector)
                    FileTransferInfo.State.FT_STATE_SENDING, FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY, FileTransferInfo.State.FT_STATE_CANCELLED_REMOTELY -> resId = AttributeManager.INSTANCE.getResourceId(R.attr.mms_import_pic_selector)
                    FileTransferInfo.State.FT_STATE_FAILED, FileTransferInfo.State.FT_STATE_EXPIRED -> resId = AttributeManager.INSTANCE.getResourceId(R.attr.mms_import_pic_selector)
                    FileTransferInfo.State.FT_STATE_PENDING_RESUME -> resId = AttributeManager.INSTANCE.getResourceId(R.attr.mms_import_pic_selector)
                    else -> {
                    }
                }
            }
            thumbnailView.setImageResource(resId)
            root!!.setOnClickListener(null)
        } else if (fileTransferInfo == null) {
            // Nothing is sized, masked or loaded in this case; the view keeps whatever it showed
            // before.
            UiLog.debug(mLogTag, "bindView", "There is no fileTransferInfo for this entry")
        } else {
            // Reached only when both the part and the file transfer are non-null, because the
            // first branch covered a null part, so this assertion holds.
            val filePath = part!!.filePath
            val contentType = part.contentType
            // The file path doubles as the accessibility description.
            root!!.contentDescription = filePath

            // Set the selection mask for this view
            applyMask(root, mIsIncoming, isActionable, false)

            // Set the balloon size for the image
            val maxSizeAttachment = ChatMessageFileBalloonHelper.getBalloonSizeForPath(
                    imageBinding.root.context, contentType, filePath)
            imageBinding.item = maxSizeAttachment
            imageBinding.executePendingBindings()

            // Update click listener after making sure delegate and file transfer info is not null
            if (ChatFileTransferUtils.isTransferred(fileTransferInfo)) {
                // Clicks are enabled only after the transfer has finished; in every other state
                // the listener is removed.
                root.setOnClickListener(ClickHandler2(this))
            } else {
                root.setOnClickListener(null)
            }

            // Load the image
            if (TextUtils.isEmpty(filePath)) {
                // With an empty path, only a warning is logged and no image load is started.
                UiLog.warn(mLogTag, "bindView", "Invalid image file path!")
            } else {
                val imageView = imageBinding.imageView
                val mimeType = MediaTypes.parseMimeType(filePath)
                // GIFs are loaded with asGif into a GIF target so they animate; all other files
                // load as a static bitmap.
                if (MediaTypes.isGifFile(filePath)) {
                    // On a load error, the view shows the icon chosen for the file's name and MIME
                    // type.
                    val gifOptions = GlideOptions2.errorOf(ChatFileTransferUtils.getFileIconRes(FileUtils.getFileName(filePath), mimeType))
                    GlideRequestManager.with(imageView.context)
                            .asGif()
                            .load(filePath)
                            .apply(gifOptions)
                            .into(GifImageViewTarget<GifDrawable>(imageView))
                } else {

                    // Default fallback behaviour
                    val defaultOptions = GlideOptions2()
                            .error(ChatFileTransferUtils.getFileIconRes(FileUtils.getFileName(filePath), mimeType))
                    GlideRequestManager.with(imageView.context)
                            .asBitmap()
                            .load(filePath)
                            .apply(defaultOptions)
                            .into(imageView)
                }
            }
        }
    }

    override fun getViewType(): Int {
        // A fixed view type identifies this holder in the chat list.
        return 8
    }

    override fun isSameContentAs(other: ChatMessageViewHolder2<*>): Boolean {
        // A null entry never counts as the same content, even when the base comparison matches.
        return super.isSameContentAs(other) && entry != null && entry == (other as MmsPartImageViewModel).entry
    }

    companion object {
        @JvmStatic
        fun create(
                isIncoming: Boolean,
                part: MmsPart?,
                fileTransfer: FileTransferInfo?,
                isGroup: Boolean,
                showAvatar: Boolean,
                fragment: BaseChatFragment,
                entry: HistoryEntry): MmsPartImageViewModel {
            return MmsPartImageViewModel(isIncoming, part, fileTransfer, isGroup, showAvatar, fragment, entry)
        }
    }

    init {
        this.entry = entry
        // Sets the log tag used by the debug and warning messages in setBinding.
        mLogTag = "MmsPartImageViewModel"
    }
}
