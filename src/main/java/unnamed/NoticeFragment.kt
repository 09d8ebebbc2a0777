package unnamed

/**
 * A fragment that shows a short notice: TaskRunnable(this) (kind 12) posts its toast on the UI
 * thread, where the fragment's context is read.
 */
open class NoticeFragment : BaseFragment() {

    init {
        logTag = "NoticeFragment"
    }
}
