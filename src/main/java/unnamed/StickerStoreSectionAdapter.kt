/*
 * Presenter for a store fragment; a label click starts the intent built from the item's name, and
 * items are shown by an ItemsAdapter on that fragment.
 */
package unnamed

open class StickerStoreSectionAdapter(obj: StoreFragmentBase<*>) :
    StickerListPresenter<StoreFragmentBase<*>>(obj) {
    override fun openStoreLabel(itemClickListener: ListItem) {
        val intent =
            SharedHelperHolder.getHelper().createChatbotLabelActivityIntent(fragment.context, itemClickListener.name, null)
        fragment.startActivity(intent)
    }

    override fun createDelegate(): BaseItemAdapter<*> {
        return ItemsAdapter(fragment)
    }
}
