/*
 * Forwards a click to the language adapter's listener with the language at the stored position and
 * that position. The mode value does not change the outcome.
 */
package unnamed

import android.view.View

class PositionClickListener(val mLanguageAdapter: LanguageAdapter, val mPosition: Int, val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Both modes share the same click handling
        when (mode) {
            0 -> mLanguageAdapter.listener.onItemChanged(mLanguageAdapter.languages[mPosition], mPosition)
            else -> mLanguageAdapter.listener.onItemChanged(mLanguageAdapter.languages[mPosition], mPosition)
        }
    }

}
