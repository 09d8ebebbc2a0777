package unnamed

/**
 * Told which tile of an overlay sheet's tiles grid was picked (OverlaySheetFragment).
 */
interface ResultListener2 {
    fun onResult(tile: WmcOverlayTile)
}
