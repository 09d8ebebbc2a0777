/*
 * Extension that wraps any character sequence in a CharSequenceUiText.
 */
package unnamed

fun CharSequence.wrapSequence(): CharSequenceUiText {
    return CharSequenceUiText(this)
}
