package unnamed

/**
 * Fluent builder whose result wraps the stored tiles and optional source in a
 * WMCOverlayTilesSheetType with fixed type 2 and an empty string.
 */
class ListPayloadBuilder : PendingResultHolder() {

  var source: ChatTheme? = null

  private var items: List<WmcOverlayTile> = ArrayList()

  fun setItems(value: List<WmcOverlayTile>): ListPayloadBuilder {
    this.items = value
    return this
  }

  public override fun getResult(): ParcelableValue {
    return WMCOverlayTilesSheetType(2, "", items, source)
  }
}
