package unnamed

import java.text.CollationKey

/**
 * An item of the contact lists, ordered by compareTo; valid items (names starting with a letter)
 * come before the others, then the sort keys decide (compareItems).
 */
interface Sortable : Comparable<Sortable> {
    val isValid: Boolean
    val sortKey: CollationKey
}
