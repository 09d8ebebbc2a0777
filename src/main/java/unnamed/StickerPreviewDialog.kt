/*
 * Shows one overlay sticker as a full-window preview and picks the image, placeholder or media
 * playback by sticker type and by whether its package is downloaded. updateDialogLayout runs from
 * onStart and onReady. It styles the window, sets up the action button and creates the store
 * controller that onResume needs for its package lookup. While resumed, the dialog listens to
 * StickerManager and reloads the local image when the shown sticker changes. previewLoaded stops
 * onResume from loading again once a load was requested.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.stickers.StickerManager
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

class StickerPreviewDialog : WmcOverlayFragment<StickerOverlayPreview, StickerExtraBinding>(), StickerUpdateListener {

    /**
     * Created anew by each updateDialogLayout call; onResume reads it, which relies on onStart
     * having run first.
     */
    lateinit var storeController: StickerStoreController

    /**
     * Set by loadPreviewImage; while it is false, each onResume tries again, for example after a
     * download was only started.
     */
    var previewLoaded = false

    override fun getLayoutResId() = R.layout.overlay_sticker_media

    /**
     * Events for other sticker ids are dropped, and a match reloads the current overlay sticker
     * from its local path.
     */
    override fun onStickerChanged(stickerId: String) {
        if (wmcOverlay.sticker.stickerId != stickerId) return

        runOnUiThread(this::updateUi)
    }

    override fun onStart()
    {
        super.onStart()
        // Runs before onResume, so storeController exists in time for the package lookup there.
        updateDialogLayout()
    }


    override fun onReady()
    {
        updateDialogLayout()
    }

    override fun onStickerUpdated(sticker: Sticker) {
        if (wmcOverlay.sticker.stickerId != sticker.stickerId) return

        runOnUiThread { updateUi(sticker) }
    }

    override fun onPause() {
        // Paired with the addListener in onResume, so sticker events arrive only while the dialog
        // is resumed.
        StickerManager.getInstance().removeListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        StickerManager.getInstance().addListener(this)

        // If a preview was already displayed, do not load it again
        if (previewLoaded) return

        val sticker = wmcOverlay.sticker

        if (StickerUtils.isSelfieStickerAvailable(sticker)) {
            loadPreviewImage(sticker.url.path, null)
            return
        }

        // Check if the sticker is downloaded
        val packageId = sticker.packageId!!
        // The !! above throws when packageId is null; the record's statusType then decides which
        // branch runs.
        val packageItem = StickerItemFactory.createPackageItemById(packageId, storeController) as ItemRecord

        // The code's comments treat status 4 as downloaded. Any other value lands here, where
        // types 3 and 4 only start a download and leave previewLoaded false.
        if (packageItem.statusType != 4) {
            when (sticker.type) {
                1 -> loadPreviewImage(sticker.url.path, StickerUtils.getThumbnailPathOrFallback(sticker.packageId, sticker.previewUrl))
                2 -> loadPreviewImage(StoreUtils.getStickerPath(sticker), null)
                // Download the sticker data if needed
                3, 4 -> StickerManager.getInstance().downloadStickerData(sticker)
            }
        } else {
            // The sticker is downloaded, show it
            when (sticker.type) {
                1 -> loadPreviewImage(StoreUtils.getStickerPath(sticker), StickerUtils.getThumbnailPathOrFallback(sticker.packageId, sticker.previewUrl))
                2 -> loadPreviewImage(StoreUtils.getStickerPath(sticker), null)
                3 -> {
                    val fullscreenSticker = sticker as FullscreenSticker
                    // Only animate it on phones in portrait mode
                    if (CoreUtils.isDevicePortrait(context) && !DeviceUtils.isTablet()) {
                        binding.stickerPlayer.startExtraMedia(fullscreenSticker, false)
                    }
                    loadPreviewImage(fullscreenSticker.v0Path, null)
                }
                4 -> {
                    val soundSticker = sticker as SoundSticker
                    binding.stickerPlayer.startExtraMedia(sticker, false)
                    loadPreviewImage(soundSticker.mImageFilePath, null)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun loadPreviewImage(imagePath: String?, placeholderImagePath: String?) {

        val request = GlideRequestManager.with(binding.image.context)
                .asDrawable()
                .load(imagePath)
                .listener(BaseGlideListener<Drawable>())

        if (placeholderImagePath != null) {
            request.placeholder(Drawable.createFromPath(placeholderImagePath))
        }

        request.into(GifImageViewTarget(binding.image))

        // Set as soon as the request is handed off, not when the image has finished loading.
        previewLoaded = true
    }

    /**
     * Update the image of the sticker preview
     */
    private fun updateUi(sticker: Sticker) {

        loadPreviewImage(StoreUtils.getStickerPath(sticker), null)
    }

    /**
     * Update the image of the sticker preview
     */
    private fun updateUi() {

        updateUi(wmcOverlay.sticker)
    }

    fun updateDialogLayout() {
        val window = dialog?.window

        if (window != null) {
            if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                AttributeManager.INSTANCE.getResourceId(R.attr.statusBarColor).let { color ->
                    if (CompatUtils.isSdkAtMost(Build.VERSION_CODES.Q)) {
                        // Translucent status is cleared up to Android Q so the status bar colour,
                        // set on every version from Lollipop on, is painted.
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    }

                    window.statusBarColor = ContextCompat.getColor(window.context, color)
                }
            }

            AttributeManager.INSTANCE.getResourceId(R.attr.colorOverlay).let { colorId ->
                window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(window.context!!, colorId)))
            }

            // With a zero dim amount, only the overlay colour shows behind the content.
            window.setDimAmount(0f)
        }

        binding.root.setOnClickListener { dismiss() }
        storeController = StickerStoreController()

        // With actionIcon 0 the button is hidden and the card gets only the touch blocker, so no
        // action is offered.
        if (wmcOverlay.actionIcon != 0) {
            binding.fab.show()
            binding.fab.isSelected = wmcOverlay.actionSelected
            binding.fab.setImageResource(wmcOverlay.actionIcon)

            // The chat theme's dark list is used when a theme is set; the attribute fallback
            // throws through !! if no list resolves.
            val colorStateList = wmcOverlay.chatTheme?.resolveDarkColorStateList(requireContext(), R.attr.fabSendBackgroundColor)
                    ?: ContextCompat.getColorStateList(requireContext(), AttributeManager.INSTANCE.getResourceId(R.attr.fabSendBackgroundColor))!!

            ViewCompat.setBackgroundTintList(binding.fab, colorStateList)
            binding.fab.isEnabled = wmcOverlay.actionEnabled
            binding.card.isEnabled= wmcOverlay.actionEnabled

            (if (wmcOverlay.actionEnabled) ClickDispatcher5(this) else null).let {

                // The same listener goes to both views; when the action is disabled it is null,
                // which clears any earlier listener.
                binding.fab.setOnClickListener(it)
                binding.card.setOnClickListener(it)
            }
        } else {
            binding.fab.hide()
            binding.card.setOnTouchListener(TouchBlocker.INSTANCE)
        }
    }

    companion object {

        const val FLAG_NONE = 0
    }
}
