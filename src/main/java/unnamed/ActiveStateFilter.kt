/*
 * Predicate that accepts a search language item only when its type equals 1.
 */
package unnamed

object ActiveStateFilter : (SearchLanguageItem) -> Boolean {

    override fun invoke(item: SearchLanguageItem) = (item.type == 1)
}
