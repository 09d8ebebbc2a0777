package unnamed

/**
 * Controller that ignores index and flag updates.
 */
class BaseCallbackAdapter(cb: Callback) : ContactsController(cb) {

    /**
     * Both bodies are empty, so index and flag updates have no effect in this controller.
     */
    override fun updateFlag(index: Int, flag: Boolean) {}
    override fun updateIndex(index: Int) {}

    interface Callback : ContentShareCallback
}
