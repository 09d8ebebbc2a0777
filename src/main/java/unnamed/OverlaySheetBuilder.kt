/*
 * Collects sheet settings and builds a SheetOverlay from them, adding the visibility and position
 * kept by the base builder. By default the message is empty, the sheet is not draggable and it is
 * cancelable; sheetType must be set through setSheetType before build.
 */
package unnamed

/**
 * Builder for a [SheetOverlay].
 */
class OverlaySheetBuilder(val overlayId: String) : BuilderBase<OverlaySheetBuilder>() {

    var message: CharSequence = ""
    var draggable = false
    lateinit var sheetType: ParcelableValue
    var cancelable = true

    fun setSheetType(value: PendingResultHolder): OverlaySheetBuilder {
        sheetType = value.result
        return this
    }

    override fun build(): BaseParcelableItem2 {
        return SheetOverlay(overlayId, cancelable, visible, position, message, draggable, sheetType)
    }
}
