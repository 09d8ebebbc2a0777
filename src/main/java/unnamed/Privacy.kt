package unnamed

import sg.caltevia.tpg4gvoice.WmcApplication

/**
 * Keeps a user's names and numbers out of release logs: log lines show them only in debug mode
 * (as SafeException does with its value), else a fixed mask.
 */
object Privacy {

    private const val MASK = "***"

    @JvmStatic
    fun anonymizeDisplayNamesIfNeeded(displayName: CharSequence?): String =
        if (WmcApplication.debugMode) displayName.toString() else MASK

    @JvmStatic
    fun anonymizeValue(value: String?): String =
        if (WmcApplication.debugMode) value.toString() else MASK
}
