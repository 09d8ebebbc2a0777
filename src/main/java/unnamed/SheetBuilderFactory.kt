package unnamed

object SheetBuilderFactory {

    @JvmStatic
    fun createBuilder(sheetId: String, titleResId: Int, actionPopupId: String): DialogAction.DialogActions.Builder {
        val builder = DialogAction.DialogActions.Builder(sheetId)
        builder.setTitleRes(titleResId)
        return builder
    }

}
