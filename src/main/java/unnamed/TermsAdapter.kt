package unnamed

import sg.caltevia.tpg4gvoice.R

/**
 * Shows a long text (terms, notices) as one row per line or paragraph.
 */
open class TermsAdapter : LongTextViewerAdapter() {

    override fun getTopMarginResId(position: Int): Int = R.dimen.action_vertical_margin

    override fun getLayoutResId(position: Int): Int = R.layout.terms_item
}
