package unnamed

/**
 * Handles the result of a dialog it showed.
 */
interface DialogResultListener {
    /**
     * @return true when the result was handled
     */
    fun processDialogResult(tag: String, action: String, arg: BundleParcel): Boolean
}
