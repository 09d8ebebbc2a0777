package unnamed

/**
 * Told about the mentions being typed into a chat input: MentionsTextWatcher reports the term after
 * a mention prefix (or that it was cleared), MentionsProcessor the mention that was picked and
 * the mentions the text holds after an edit; the mentions list and its adapters hand it on.
 */
interface MentionsListener {
    /** The term typed after a mention prefix changed; mentionState is one of the @MentionsQueryType values. */
    fun onMentionTermChanged(term: CharSequence, mentionState: Int, termStart: Int)

    /** No mention is being typed any more. */
    fun onMentionCleared()

    /** The mention was picked, with the text typed after it. */
    fun onMentionSelected(mention: TransferItem, nameSuffix: String)

    /** The mentions the text holds after an edit. */
    fun onTagsUpdated(mentions: List<TypedItem>, newMessage: Boolean)

    /** The input's mentions mode was switched on or off. */
    fun onInputModeChanged(enabled: Boolean)

    /** The mention candidates (the chat's participants and chatbots) changed. */
    fun onDataChanged()

    /** Whether the input may send what it holds while mentions are being typed. */
    fun isSendAvailable(): Boolean
}
