/*
 * Function object mapping a SearchLanguageItem to its languageItem value.
 */
package unnamed

object FieldSelector : Function1<SearchLanguageItem, Any?> {
    override fun invoke(it: SearchLanguageItem) = it.languageItem
}
