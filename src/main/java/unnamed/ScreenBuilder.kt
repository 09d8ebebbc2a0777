package unnamed

import android.os.Bundle

/**
 * Each read of result builds a new OverlaySheetType from the current arguments.
 */
class ScreenBuilder(@JvmField val fragmentType: String) : PendingResultHolder() {
    @JvmField
    var arguments: BundleParcel

    /**
     * Sets arguments to the sheet.
     *
     * @return The overlay sheet builder.
     */
    fun setArguments(arguments: BundleParcel): ScreenBuilder {
        this.arguments = arguments
        return this
    }

    override fun getResult(): ParcelableValue = OverlaySheetType(1, fragmentType, arguments)

    init {
        // Starts with an empty bundle, so result is valid even if setArguments is never called.
        arguments = BundleParcel(Bundle())
    }
}
