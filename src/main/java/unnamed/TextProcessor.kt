package unnamed

/**
 * Turns a text into its processed form (EmojiProcessor: emoji codes into emojis).
 */
interface TextProcessor {
    fun process(text: CharSequence): CharSequence
}
