package unnamed

/**
 * Told which tile of an overlay sheet's tiles grid was picked (OverlaySheetFragment).
 */
interface TileSelectedListener {
    fun onResult(tile: WmcOverlayTile)
}
