package unnamed

/**
 * The adapter side of the list fast scroller (RecyclerViewFastScroller): the section indicator
 * of a row, and the icon an integer indicator stands for.
 */
interface ContactsSection {

    /** The indicator of the row at [position]: a letter label, an icon reference, or none. */
    fun getIndicator(position: Int): RecyclerViewIndicator<*>?

    /** The drawable that the ?attr [attr] of an integer indicator refers to. */
    fun getIndicatorIcon(attr: Int): Int
}
