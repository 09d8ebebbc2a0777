/*
 * Starts a DialogAction builder keyed by the sheet id, with the title resource already set.
 */
package unnamed

object SheetBuilderFactory {

    @JvmStatic
    fun createBuilder(sheetId: String, titleResId: Int, actionPopupId: String): DialogAction.Companion.Builder {
        val builder = DialogAction.Companion.Builder(sheetId)
        builder.setTitleRes(titleResId)
        return builder
    }

}
