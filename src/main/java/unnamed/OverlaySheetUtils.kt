/*
 * Builds the ordered tile lists for the chat background and profile picture overlay sheets. Action
 * tiles such as camera, gallery and remove come first, followed by one tile per file under an
 * assets folder, each carrying its full asset path in a bundle. If the assets folder cannot be
 * listed, the error is logged and only the action tiles are returned.
 */
package unnamed

import android.content.Context
import android.hardware.Camera
import android.os.Bundle
import com.dortatra.wcl.URI
import java.io.File
import java.io.IOException
import sg.caltevia.tpg4gvoice.stickers.StickerManager

object OverlaySheetUtils {

    /**
     * Asset folder paths, relative to the app's assets root.
     */
    @JvmField
    val CHAT_BACKGROUNDS_PATH = "tiles" + File.separator + "backgrounds"
    @JvmField
    val PROFILE_TILES_PATH = "tiles" + File.separator + "profile"

    @JvmStatic
    fun getChatBackgroundTiles(context: Context, peer: URI): List<WmcOverlayTile> {

        val tiles = mutableListOf<WmcOverlayTile>()

        // The camera tile is offered only when the device reports at least one camera.
        if (Camera.getNumberOfCameras() > 0) {
            val cameraTile = ActionBuilder("sg.caltevia.tpg4gvoice.CAMERA").build()
            tiles.add(cameraTile)
        }

        val galleryTile = ActionBuilder("sg.caltevia.tpg4gvoice.GALLERY").build()
        tiles.add(galleryTile)

        // The remove tile appears only when a background file already exists for this peer's
        // username.
        val bgFile = ChatBackgroundUtils.getBackgroundFile(peer.username)
        if (bgFile.exists()) {
            val removeTile = ActionBuilder("sg.caltevia.tpg4gvoice.NONE").build()
            tiles.add(removeTile)
        }

        var assetPaths: Array<String>? = null
        try {
            assetPaths = context.assets.list(CHAT_BACKGROUNDS_PATH)
        } catch (e: IOException) {
            UiLog.error("WMCOverlaySheetUtils", "getChatBackgroundTiles", "Background path from assets is not valid.")
        }
        if (assetPaths == null) {
            return tiles
        }

        // list gives names relative to the folder, so with "/" as separator "a.png" becomes
        // "tiles/backgrounds/a.png".
        val prefix = CHAT_BACKGROUNDS_PATH + File.separator
        for (path in assetPaths) {
            val data = BundleParcel(Bundle())
            // Key under which each tile's bundle carries its asset path.
            data.putSerializable("sg.caltevia.tpg4gvoice.ASSET_PATH", prefix + path)
            val builder = ActionBuilder("sg.caltevia.tpg4gvoice.ASSET")
            builder.setData(data)
            val tile = builder.build()
            tiles.add(tile)
        }

        return tiles
    }

    /**
     * Same order as the chat list, with a selfie sticker tile after gallery and a remove tile only
     * when shown from the profile menu.
     */
    @JvmStatic
    fun getMyProfileTiles(context: Context, isProfileMenu: Boolean): List<WmcOverlayTile> {

        val tiles = mutableListOf<WmcOverlayTile>()

        if (Camera.getNumberOfCameras() > 0) {
            val emptyData = BundleParcel(Bundle())
            val cameraTile = WmcOverlayTile("sg.caltevia.tpg4gvoice.CAMERA", emptyData)
            tiles.add(cameraTile);
        }

        val emptyData = BundleParcel(Bundle())
        val galleryTile = WmcOverlayTile("sg.caltevia.tpg4gvoice.GALLERY", emptyData)
        tiles.add(galleryTile)

        var hasSelfieStickers = false;
        // Stops at the first installed catalog that has selfie stickers; with none installed there
        // is no selfie tile.
        for (stickerCatalog in (StickerManager.getInstance() as StickerManagerImpl).getInstalledPackages()) {
            if (!(stickerCatalog as StickerCatalog).selfieStickers.isEmpty()) {
                hasSelfieStickers = true
                break
            }
        }

        if (hasSelfieStickers) {
            val emptyDataS = BundleParcel(Bundle())
            val selfieTile = WmcOverlayTile("sg.caltevia.tpg4gvoice.SELFIE_STICKER", emptyDataS)
            tiles.add(selfieTile)
        }

        if (isProfileMenu) {
            val emptyDataR = BundleParcel(Bundle())
            val removeTile = WmcOverlayTile("sg.caltevia.tpg4gvoice.NONE", emptyDataR)
            tiles.add(removeTile)
        }

        var assetPaths: Array<String>? = null
        try {
            assetPaths = context.assets.list(PROFILE_TILES_PATH)
        } catch (e: IOException) {
            UiLog.error("WMCOverlaySheetUtils", "getMyProfileTiles", "Profile path from assets is not valid.")
        }
        // On a listing failure the action tiles are still returned.
        if (assetPaths == null) {
            return tiles
        }

        val prefix = PROFILE_TILES_PATH + File.separator
        for (path in assetPaths) {
            val dataA = BundleParcel(Bundle())
            dataA.putSerializable("sg.caltevia.tpg4gvoice.ASSET_PATH", prefix + path)
            BundleParcel(Bundle())
            val assetTile = WmcOverlayTile("sg.caltevia.tpg4gvoice.ASSET", dataA)
            tiles.add(assetTile)
        }

        return tiles
    }

}
