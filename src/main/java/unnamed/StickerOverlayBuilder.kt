/*
 * Collects the settings for a sticker overlay and turns them into a StickerOverlayPreview when
 * build is called. enabled, visible and position are not declared here and come from BuilderBase.
 */
package unnamed

import androidx.annotation.DrawableRes

class StickerOverlayBuilder(val overlayId: String, val sticker: Sticker) :
    BuilderBase<StickerOverlayBuilder>() {

    var style: ChatTheme? = null
    var locked = false

    @DrawableRes
    var iconRes: Int = 0

    var visible3 = true

    /**
     * The arguments are positional, so their order must match StickerOverlayPreview's constructor.
     */
    override fun build(): BaseParcelableItem2 =
        StickerOverlayPreview(
            overlayId,
            enabled,
            visible,
            position,
            sticker,
            visible3,
            locked,
            iconRes,
            style
        )
}
