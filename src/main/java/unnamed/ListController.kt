package unnamed

/** Told by a message list whether it shows its first position (MessageListFragment.listener). */
interface ListController {
    fun setAtTop(atTop: Boolean)
}
