package unnamed

import java.text.Collator

/**
 * Orders languages by their description with the given collation.
 */
class CollatorComparator(private val collator: Collator) : Comparator<LanguageItem> {
    override fun compare(first: LanguageItem, second: LanguageItem): Int =
        collator.compare(first.description, second.description)
}
