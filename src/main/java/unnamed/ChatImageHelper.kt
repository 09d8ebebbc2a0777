/*
 * Chooses and configures Glide requests that show a chat file transfer's image in an ImageView.
 * The view's tag under R.id.tag_glide_discard holds a GlideTagRequest, which is the shared state
 * between calls. loadImage reads the tag to drop repeat requests, writes a fresh tag, and returns
 * a builder or null. The listeners then record the model or thumbnail that actually loaded, or
 * clear it on failure. setImage picks the target type and passes the builder to into(). A null
 * result is reported through onRequestDiscarded.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.DataSource
import com.dortatra.wcl.FileTransferInfo
import sg.caltevia.tpg4gvoice.AttributeManager
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.request.target.Target
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils

object ChatImageHelper {
    @DrawableRes
    fun getPlaceHolder2(ft: FileTransferInfo): Int {
        // The icon depends only on the file name and on the MIME type derived from ft.fileType, so
        // it needs no network or disk access.
        return ChatFileTransferUtils.getFileIconRes(ft.fileName, MediaTypes.toMimeType(ft.fileType))
    }

    fun getThumbnailRequest(
        imageView: ImageView,
        thumbnail: String,
        balloonSize: ChatMessageBalloonSize,
        target2: SimpleGlideCallback?
    ): GlideRequestBuilder<Drawable> {
        // The request is sized to the balloon's width and height, so the decoded bitmap matches
        // the bubble rather than the source image.
        val requestBuilder = GlideRequestManager.with(imageView).load(thumbnail)
        requestBuilder.override(balloonSize.width, balloonSize.height)
        requestBuilder.listener(object : BaseGlideListener<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                firstResource: Boolean
            ): Boolean {
                // The tag is read when the callback fires, not when the request is built. So it
                // updates whichever GlideTagRequest loadImage stored on the view before into()
                // ran.
                val glideTagRequest = imageView.getTag(R.id.tag_glide_discard) as GlideTagRequest?
                glideTagRequest?.thumbnail = thumbnail
                // Clearing requestedModel ends the in-flight state, so a later loadImage call for
                // the same thumbnail is caught by the tag's thumbnail check instead.
                glideTagRequest?.requestedModel = null
                target2?.onThumbnailReady(resource)
                return super.onResourceReady(resource, model, target, dataSource, firstResource)
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // On failure the tag's thumbnail is cleared, so a retry with the same thumbnail is
                // not discarded as a duplicate.
                val glideTagRequest = imageView.getTag(R.id.tag_glide_discard) as GlideTagRequest?
                glideTagRequest?.thumbnail = null
                glideTagRequest?.requestedModel = null
                UiLog.trace(
                    "ChatImageHelper",
                    "getThumbnailRequest.onLoadFailed",
                    "Loading thumbnail failed. $glideTagRequest"
                )
                target2?.onLoadFailed(e)
                return super.onLoadFailed(e, model, target, isFirstResource)
            }
        })
        return requestBuilder
    }

    fun loadImage(imageView: ImageView, ft: FileTransferInfo, filePath: String?, thumbnail: String?, target2: SimpleGlideCallback?): GlideRequestBuilder<Drawable>? {
        // The view's tag holds the last request, used to discard duplicate requests
        val glideTagRequest = imageView.getTag(R.id.tag_glide_discard) as GlideTagRequest?
        if (glideTagRequest != null && glideTagRequest.identifier == ft.id) {
            // The first check finds a finished load. If the tag already shows this file path for
            // the same transfer, nothing is rebuilt.
            if (glideTagRequest.model != null && glideTagRequest.model == filePath) {
                UiLog.trace(
                    "ChatImageHelper",
                    "getDrawableGlideRequest",
                    "View already with this model. Discard duplicate request. $glideTagRequest"
                )
                return null
            }
            val requestedModel = glideTagRequest.requestedModel
            // The second check finds a request still in flight. The compared model is the
            // thumbnail when filePath is empty, otherwise filePath. Example: tag {identifier 7,
            // model null, requestedModel "/a.jpg"} and a call with ft.id 7 and filePath "/a.jpg"
            // returns null here.
            if (requestedModel != null && requestedModel == if (TextUtils.isEmpty(filePath)) thumbnail else filePath) {
                UiLog.trace(
                    "ChatImageHelper",
                    "getDrawableGlideRequest",
                    "There was already a request for this model. Discard duplicate request. $glideTagRequest"
                )
                return null
            }
        }
        // isNewRequest is true when the view has no tag or shows another transfer. Only then is
        // the placeholder shown, so a view rebound to the same transfer keeps its current picture
        // while the new load runs.
        val isNewRequest = glideTagRequest == null || glideTagRequest.identifier != ft.id
        val hasThumbnail = !TextUtils.isEmpty(thumbnail)
        val placeHolder2 = getPlaceHolder2(ft)
        val context = imageView.context
        val balloonSize = ChatMessageFileBalloonHelper.getBalloonSize(context, ft)
        // A fresh tag for this transfer replaces the old one before any request starts, so the
        // listeners always write into the tag of the latest call.
        val emptyRequest = GlideTagRequest(ft.id, null, null, null)
        if (TextUtils.isEmpty(filePath)) {
            return if (hasThumbnail) {
                // When filePath is empty, this compares only the tag's thumbnail with the
                // requested one.
                if (glideTagRequest?.thumbnail == thumbnail) {
                    UiLog.trace(
                        "ChatImageHelper",
                        "getDrawableGlideRequest",
                        "Discard duplicate thumbnail request. $glideTagRequest"
                    )
                    return null
                }
                emptyRequest.requestedModel = thumbnail
                imageView.setTag(R.id.tag_glide_discard, emptyRequest)
                // The !! cannot fail here because hasThumbnail means the thumbnail is neither null
                // nor empty.
                var mRequest = getThumbnailRequest(imageView, thumbnail!!, balloonSize, target2)
                // A blur is added to thumbnail-only loads when the showEnhancedMessages attribute
                // is true. GIF transfers are never blurred.
                if (AttributeManager.INSTANCE.getBoolean(R.attr.showEnhancedMessages) && !MediaTypes.isGifType(ft.fileType)) {
                    val bTransformation = RequestOptions().transform(BlurTransformation())
                    mRequest = mRequest.apply(bTransformation)
                }
                if (isNewRequest) {
                    imageView.setImageResource(placeHolder2)
                }
                UiLog.trace(
                    "ChatImageHelper",
                    "getDrawableGlideRequest",
                    "Loading thumbnail only. " + ft.id
                )
                mRequest
            } else {
                // With neither a file nor a thumbnail, the placeholder is set directly and null is
                // returned, which setImage reports as a discarded request.
                imageView.setTag(R.id.tag_glide_discard, emptyRequest)
                imageView.setImageResource(placeHolder2)
                UiLog.trace(
                    "ChatImageHelper",
                    "getDrawableGlideRequest",
                    "Empty request. Setting placeholder. " + ft.id
                )
                null
            }
        } else {
            // Marking the path as requested before returning lets a repeat call for the same path
            // be discarded while this load is still running.
            emptyRequest.requestedModel = filePath
            var requestBuilder = GlideRequestManager.with(imageView).asDrawable().load(filePath)
            requestBuilder.override(balloonSize.width, balloonSize.height)
            // This clears any placeholder and thumbnail carried by the builder. Both are then set
            // again below, but only when this call needs them.
            requestBuilder = requestBuilder.placeholder(null).thumbnail(null as com.bumptech.glide.RequestBuilder<Drawable>?)
            // The cache signature adds ft.id to the cache key, so the same path under another
            // transfer id is cached separately. frame(0L) asks for the frame at time zero when the
            // source is a video.
            val options = RequestOptions.signatureOf(ObjectKey(ft.id)).frame(0L)
            requestBuilder = requestBuilder.apply(options)
            val balloonListener = object : BaseGlideListener<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    val glideTagRequest = imageView.getTag(R.id.tag_glide_discard) as GlideTagRequest?
                    glideTagRequest?.model = filePath
                    glideTagRequest?.requestedModel = null
                    target2?.onResourceReady(resource)
                    // Returning false lets Glide go on to deliver the resource to the target
                    // passed to into().
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    val glideTagRequest = imageView.getTag(R.id.tag_glide_discard) as GlideTagRequest?
                    glideTagRequest?.model = null
                    glideTagRequest?.requestedModel = null
                    UiLog.trace(
                        "ChatImageHelper",
                        "getDrawableGlideRequest.onLoadFailed",
                        "Image load failed. $glideTagRequest"
                    )
                    target2?.onLoadFailed(e)
                    return super.onLoadFailed(e, model, target, isFirstResource)
                }
            }
            requestBuilder = requestBuilder.listener(balloonListener)
            if (hasThumbnail) {
                // The thumbnail request gets no callback, so target2 hears only about the full
                // image. The thumbnail's own listener still updates the tag.
                val thumbnailRequest = getThumbnailRequest(imageView, thumbnail!!, balloonSize, null)
                UiLog.trace(
                    "ChatImageHelper",
                    "getDrawableGlideRequest",
                    "Setting thumbnail request. " + ft.id
                )
                requestBuilder = requestBuilder.thumbnail(thumbnailRequest)
                emptyRequest.thumbnail = thumbnail
            }
            if (isNewRequest) {
                requestBuilder = requestBuilder.placeholder(placeHolder2)
            }
            // The tag must be set before the caller calls into(), because both listeners read it
            // when they fire.
            imageView.setTag(R.id.tag_glide_discard, emptyRequest)
            UiLog.trace("ChatImageHelper", "getDrawableGlideRequest", "Loading image. " + ft.id)
            return requestBuilder
        }
    }

    fun setImage(imageView: ImageView, ft: FileTransferInfo, model: String?, thumbnail: String?, needsThumbnail: Boolean, shouldAnimate: Boolean, target2: SimpleGlideCallback?) {
        val isDownloadable = FileTransferUtils.isDownloadable(ft)
        val thumbnailPath: String?
        if (needsThumbnail) {
            // The thumbnail is passed to loadImage only when needsThumbnail is true; otherwise
            // loadImage sees null.
            thumbnailPath = thumbnail
        } else {
            thumbnailPath = null
        }
        // The condition groups as (downloadable and GIF) or (non-empty model and a sticker
        // transfer). Both cases use the GIF-capable target.
        if (isDownloadable && MediaTypes.isGifType(ft.fileType) || !TextUtils.isEmpty(model) && StickerUtils.isStickerTransfer(ft, model)) {
            val request = loadImage(imageView, ft, model, thumbnailPath, target2)
            if (request == null) {
                if (target2 != null) {
                    target2.onRequestDiscarded()
                }
            } else {
                val animateGif: Boolean
                // Animation runs only when there is a real file model and the caller asked for it.
                // Thumbnail-only loads stay still.
                if (!TextUtils.isEmpty(model) && shouldAnimate) {
                    animateGif = true
                } else {
                    animateGif = false
                }
                val target = GifImageViewTarget2<Drawable>(imageView, animateGif, 0)
                request.into(target)
            }
        } else if (isDownloadable || MediaTypes.isStickerZipType(ft.fileType)) {
            val request = loadImage(imageView, ft, model, thumbnailPath, target2)
            if (request == null) {
                if (target2 != null) {
                    target2.onRequestDiscarded()
                }
            } else {
                request.into(ImageViewDrawableTarget(imageView))
            }
        } else {
            // This branch covers a transfer that is not downloadable and not a sticker zip.
            // Clearing the tag makes the next loadImage call treat the view as a new request, so
            // the placeholder is shown again.
            UiLog.error("ChatImageHelper", "setImage", "Invalid file type : " + ft.fileType)
            imageView.setImageResource(getPlaceHolder2(ft))
            imageView.setTag(R.id.tag_glide_discard, null)
        }
    }
}
