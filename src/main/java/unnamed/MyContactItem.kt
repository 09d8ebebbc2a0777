/*
 * A contact list item with two extra flags, isOtherThanLastDefault and is911, which it includes in
 * equality, hashing and copies, plus its own collation key used for sorting.
 */
package unnamed

import java.text.CollationKey

class MyContactItem(
    name: LabelledParcelable,
    timestamp: Long,
    payload: RecyclerViewIndicator<*>?,
    selected: Boolean = true,
    hidden: Boolean = false,
    archived: Boolean = false,
    pinned: Boolean = false,
    muted: Boolean = false,
    locked: Boolean = false,
    alias: LabelledParcelable?,
    isBlocked: Boolean,
    private val sortCollationKey: CollationKey = unnamed.collator.getCollationKey(""),
    val isOtherThanLastDefault: Boolean = false,
    val is911: Boolean = false
) :
    ContactListItem(
        name,
        timestamp,
        false,
        payload,
        selected,
        hidden,
        archived,
        pinned,
        muted,
        locked,
        sortCollationKey,
        false,
        alias,
        isBlocked
    ) {

  /**
   * Any other Sortable kind compares as -1, and two MyContactItems always tie at 0.
   */
  override fun compareTo(other: Sortable): Int {
    if (other !is MyContactItem) return -1
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Requires an exact class match, so a subclass instance never equals a MyContactItem.
    if (javaClass != other?.javaClass) return false
    if (!super.equals(other)) return false

    other as MyContactItem
    if (isOtherThanLastDefault != other.isOtherThanLastDefault) return false
    if (is911 != other.is911) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    result = 31 * result + (if (isOtherThanLastDefault) 1231 else 1237)
    result = 31 * result + if (is911) 1231 else 1237
    return result
  }

  override fun clone(): MyContactItem =
      MyContactItem(
          name,
          timestamp,
          payload,
          selected,
          hidden,
          archived,
          pinned,
          muted,
          locked,
          alias,
          hidden2,
          sortCollationKey,
          isOtherThanLastDefault,
          is911
      )

  /**
   * Sorting uses the key passed at construction rather than one derived from the name.
   */
  override val sortKey get() = sortCollationKey
}
