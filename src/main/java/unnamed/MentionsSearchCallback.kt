package unnamed

/**
 * Receives the mentions a query of ComposerMentionsWatcher found and keeps them as the processor's
 * pending mentions ([MentionsProcessor.listeners]): the one picked from the list, or the only
 * one when a selector suffix is typed, is then inserted.
 */
class MentionsSearchCallback(private val processor: MentionsProcessor,
                             private val removed: Boolean,
                             private val sameContent: Boolean,
                             private val changed: Boolean,
                             private val text: CharSequence) : MentionsSearchManager.MentionsCallback {

    override fun onResult(query: String, mentions: List<TransferItem>, complete: Boolean) {
        UiLog.debug("MentionsTextProcessor", "onResult",
                "query=$query, found=${mentions.size}, complete=$complete, removed=$removed, sameContent=$sameContent, changed=$changed")
        processor.listeners.clear()
        processor.listeners.addAll(mentions)
    }
}
