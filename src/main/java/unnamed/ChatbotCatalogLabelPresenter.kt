/*
 * Opens the chatbot label screen for a tapped catalog label and reuses the sticker list presenter
 * with a StickerFeatureDelegate. openStoreLabel starts the activity first, then logs an analytics
 * event only for "top" and the two recommended label names. Any other name logs nothing.
 */
package unnamed

open class ChatbotCatalogLabelPresenter(fragment: StoreFragmentBase<*>) : StickerListPresenter<StoreFragmentBase<*>>(fragment) {
    override fun createDelegate(): BaseItemAdapter<*> {
        return StickerFeatureDelegate(fragment, false, true)
    }

    override fun openStoreLabel(item: ListItem) {
        val intent = SharedHelperHolder.getHelper().createChatbotLabelActivityIntent(fragment.context, item.name, "")
        fragment.startActivity(intent)
        when (item.name) {
            "top" -> {
                StickerAnalyticsProvider.INSTANCE.trackEvent(
                    Event("EVENT_CHATBOT_SEE_ALL_FROM_TOP_SCREEN_IS_OPENED")
                )
            }
            "featured" -> {

            }
            "recommended", "bots_recommended" -> {
                StickerAnalyticsProvider.INSTANCE.trackEvent(
                    Event("EVENT_CHATBOT_SEE_ALL_RECOMMENDED_SECTION_TAPPED")
                )
            }
            "new" -> {

            }
            "free" -> {

            }
            "stickers_recommended" -> {

            }
        }
    }
}
