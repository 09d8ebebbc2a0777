/*
 * Base for chat message items that show a sticker. Subclasses supply the ImageView and the sticker
 * category. bindStickerImage resolves the sticker and thumbnail paths, loads them through
 * ChatImageHelper, and animates the GIF once the image is ready. The class tracks at most one
 * GifDrawable with itself as listener; rebinding, an invisible unbind and a completed loop detach
 * that listener. The chat's sticker controller decides whether an entry plays at all through
 * playedStickerIds, and how many loops it gets through unreadStickerIds.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.load.engine.GlideException
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import pl.droidsonroids.gif.AnimationListener
import pl.droidsonroids.gif.GifDrawable
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
import sg.caltevia.tpg4gvoice.stickers.StickerManager
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils

abstract class StickerMessageView<T : ViewDataBinding>(context: Context, chatContext: BaseChatFragment, historyEntry: HistoryEntry) : BaseMessageItem<T>(context, chatContext, historyEntry), AnimationListener {
    /**
     * Passed back into shouldShowStatus on each bind; a thumbnail path reaches the loader only
     * while this is true.
     */
    var thumbnailLoaded = false

    /**
     * The GIF started for this item with this view as its listener; null until startAnimation runs
     * and again after an invisible unbind or a rebind.
     */
    var gifDrawable: GifDrawable? = null

    /**
     * Category passed to findSticker when the sticker for the transfer's file name is looked up.
     */
    abstract fun getStickerCategory(): Int

    abstract fun getImageView(binding: T): ImageView

    /**
     * The listener is removed on the first completed loop, so later loops do not call back.
     */
    override fun onAnimationCompleted(loopNumber: Int) {
        gifDrawable!!.removeAnimationListener(this)
    }

    /**
     * A visible unbind leaves the GIF and its listener in place and only calls the base; an
     * invisible one detaches and drops the GIF and clears the gif_drawable tag on the image view.
     */
    override fun unbind(isVisible: Boolean) {
        if (isVisible) {
            super.unbind(true)
        } else {
            if (gifDrawable != null) {
                gifDrawable!!.removeAnimationListener(this)
                gifDrawable = null
            }
            binding?.let { binding -> getImageView(binding).setTag(R.id.gif_drawable, null) }
            super.unbind(false)
        }
    }

    /**
     * Starts the given drawable if it is a GIF and [loopCount] is not 0.
     * A loop count of -1 is passed on to the GIF as 0.
     * @param animatableDrawable An animatable drawable
     */
    fun startAnimation(animatableDrawable: Drawable, loopCount: Int) {
        UiLog.debug(logTag, "animate", "")
        // A non-GIF drawable or a loop count of 0 does nothing, and gifDrawable keeps its earlier
        // value.
        if (animatableDrawable is GifDrawable && loopCount != 0) {
            val count = if (loopCount == -1) 0 else loopCount
            animatableDrawable.setLoopCount(count)
            animatableDrawable.start()
            gifDrawable = animatableDrawable
            // Removing before adding keeps a single registration when the same drawable is started
            // twice.
            gifDrawable!!.removeAnimationListener(this)
            gifDrawable!!.addAnimationListener(this)
        }
    }

    /**
     * Loads the sticker image and its thumbnail into [imageView] and animates the sticker once the image is ready.
     */
    fun bindStickerImage(imageView: ImageView, fileTransfer: FileTransferInfo) {
        // Nothing is bound unless the chat fragment is alive and resumed; otherwise only a debug
        // line is written.
        if (CompatUtils.isFragmentAlive(chatContext) && chatContext.isResumed) {
            val controller = chatContext.stickerController
            val sticker = (StickerManager.getInstance() as StickerManagerImpl).findSticker(fileTransfer.fileName, getStickerCategory())
            // The path is empty for an incoming transfer not yet transferred. An unknown sticker
            // uses the transfer file if it exists. Types 1 and 2 use the transfer file when
            // incoming and the sticker url when outgoing. Types 3 and 4 use their own image paths,
            // and other types log a warning. Example: an outgoing type-2 sticker resolves to
            // FileStore.fullpath(sticker.url).
            val stickerImagePath = when {
                !fileTransfer.isIncoming || fileTransfer.state == FileTransferInfo.State.FT_STATE_TRANSFERRED -> {
                    when {
                        sticker == null -> when {
                            FileStoreUtils.assetOrFileExists(fileTransfer.filePath) -> FileStore.fullpath(fileTransfer.filePath)
                            else -> ""
                        }
                        else -> when (sticker.type) {
                            1, 2 -> {
                                val fileStorePath = when {
                                    fileTransfer.isIncoming -> fileTransfer.filePath
                                    else -> sticker.url
                                }
                                FileStore.fullpath(fileStorePath)
                            }
                            3 -> (sticker as FullscreenSticker).v0Path ?: ""
                            4 -> (sticker as SoundSticker).mImageFilePath ?: ""
                            else -> {
                                UiLog.warn("StickerUtils", "getStickerImagePath", "Invalid sticker type: " + sticker.type)
                                ""
                            }
                        }
                    }
                }
                else -> ""
            }

            var fileTransferStickerThumbnailPath: String?
            if (fileTransfer.isIncoming) {
                UiLog.debug("StickerUtils", "getFileTransferStickerThumbnail",
                        StringBuilderUtils.builderOf("Returning FileTransferInfo thumbnail = ").append(fileTransfer.thumbnailPath).toString())
                fileTransferStickerThumbnailPath = fileTransfer.thumbnailPath.path
            } else {
                val thumbnailSticker = (StickerManager.getInstance() as StickerManagerImpl).findSticker(fileTransfer.fileName, 3)
                if (thumbnailSticker != null) {
                    fileTransferStickerThumbnailPath = FileStore.fullpath(thumbnailSticker.previewUrl)
                    if (!TextUtils.isEmpty(fileTransferStickerThumbnailPath)) {
                        UiLog.debug("StickerUtils", "getFileTransferStickerThumbnail", "Local Thumbnail found in File System. Returning file path = " + fileTransferStickerThumbnailPath)
                    } else {
                        UiLog.debug("StickerUtils", "getFileTransferStickerThumbnail",
                                StringBuilderUtils.builderOf("No local Thumbnail found in File System. Returning FileTransferInfo thumbnail = ")
                                        .append(fileTransfer.thumbnailPath.path).toString())
                        fileTransferStickerThumbnailPath = fileTransfer.thumbnailPath.path
                    }
                } else {
                    UiLog.debug("StickerUtils", "getFileTransferStickerThumbnail",
                            StringBuilderUtils.builderOf("No local Thumbnail found in File System. Returning FileTransferInfo thumbnail = ")
                                    .append(fileTransfer.thumbnailPath.path).toString())
                    fileTransferStickerThumbnailPath = fileTransfer.thumbnailPath.path
                }
            }
            val imageFileStorePath = FileStorePath(fileTransferStickerThumbnailPath)
            // shouldShowStatus turns the previous flag into the new one; a thumbnail path is
            // handed on only when the flag is true and the asset or file exists.
            thumbnailLoaded = shouldShowStatus(fileTransfer, thumbnailLoaded)
            val thumbnailPath = when {
                thumbnailLoaded && FileStoreUtils.assetOrFileExists(imageFileStorePath) -> FileStore.fullpath(imageFileStorePath)
                else -> null
            }

            // Detach from the previously bound GIF; if it was running, this entry may be animated again.
            if (gifDrawable != null) {
                gifDrawable!!.removeAnimationListener(this@StickerMessageView)
                if (gifDrawable!!.isRunning) {
                    chatContext.stickerController.playedStickerIds.remove(historyEntry.historyId.entryId)
                }
                gifDrawable = null
            }

            // Only onResourceReady with a non-null drawable does anything; failures, thumbnails
            // and discarded requests are ignored.
            val target: SimpleGlideCallback = object : SimpleGlideCallback {
                override fun onResourceReady(resource: Drawable?) {
                    if (resource != null) {
                        val entry = historyEntry
                        val transfer = fileTransfer
                        val fragment = controller.fragment
                        // The fragment is checked again when the resource arrives, since the state
                        // checked at bind time may no longer hold.
                        if (CompatUtils.isFragmentAlive(fragment) && controller.fragment.isResumed) {
                            val entryId = entry.historyId.entryId
                            LogUtils.logWithPrefix("Requesting to animate entry ", entryId, "ChatMessageStickerController", "requestAnimateForDrawable")

                            // An entry animates at most once while its id stays in
                            // playedStickerIds. Rebinding over a running GIF removes the id
                            // so that the entry can animate again.
                            if (controller.playedStickerIds.contains(entryId)) {
                                UiLog.debug("ChatMessageStickerController", "requestAnimateForDrawable", "Discarding already animated entry")
                            } else {
                                val correspondingSticker = controller.getStickerForFileTransfer(transfer)
                                val entryId1 = entry.historyId.entryId
                                val isUnreadSticker = controller.unreadStickerIds.contains(entryId1)
                                // Example: an unread entry gets 3 loops and a read one 1; neither
                                // is 0, so startAnimation always starts a GIF resource here.
                                val stickerLoopCount = if (isUnreadSticker) 3 else 1
                                UiLog.debug("ChatMessageStickerController", "animateInternal", LabelFormatter.concat("Animating unread sticker ", stickerLoopCount, " times for entry ", entryId1))

                                // Put the entry id into the set of already animated entries
                                controller.playedStickerIds.add(entryId1)

                                // The sticker is no longer unread
                                controller.unreadStickerIds.remove(entryId1)

                                // animate drawable
                                startAnimation(resource, stickerLoopCount)

                                // Extra media is requested only for an unread sticker whose entry
                                // compares at or after lastStickerPosition, and only when a
                                // matching sticker was found.
                                if (isUnreadSticker) {
                                    val lastStickerPosition = controller.lastStickerPosition
                                    val historyPosition = entry.historyPosition
                                    if (lastStickerPosition.compareTo(historyPosition) <= 0) {
                                        if (correspondingSticker != null) {
                                            controller.requestExtraMediaForSticker(correspondingSticker, false)
                                        }
                                    }
                                }
                            }
                        } else {
                            UiLog.debug("ChatMessageStickerController", "requestAnimateForDrawable", "Fragment is not available")
                        }
                    }
                }

                override fun onLoadFailed(error: GlideException?) {
                } // NOP

                override fun onThumbnailReady(thumbnail: Drawable?) {}
                override fun onRequestDiscarded() {}
            }

            // The resolved paths are passed as they are, including an empty stickerImagePath or a
            // null thumbnailPath.
            ChatImageHelper.setImage(
                imageView, fileTransfer,
                stickerImagePath, thumbnailPath, thumbnailLoaded,
                false, target
            )

            // A new click listener is set on each bind and replaces the previous one on this image
            // view.
            HoldButtonClickListener(this@StickerMessageView, imageView, controller, fileTransfer).run { imageView.setOnClickListener(this) }
        } else {
            UiLog.debug(logTag, "setMessageStickerImage", "Fragment is not available")
        }
    }

    companion object {
        const val NONE = 0
    }
}
