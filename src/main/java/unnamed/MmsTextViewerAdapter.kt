package unnamed

import sg.caltevia.tpg4gvoice.R

/**
 * The rows of the MMS text viewer: the text of an MMS part, one row per line.
 */
class MmsTextViewerAdapter : LongTextViewerAdapter() {

    override fun getTopMarginResId(position: Int): Int = R.dimen.action_vertical_margin

    override fun getLayoutResId(position: Int): Int = R.layout.terms_item

    fun refresh() = safeNotifyDataSetChanged()
}
