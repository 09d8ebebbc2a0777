/*
 * Forwards a long press on a row to the adapter's listener, passing that row's language and
 * position.
 */
package unnamed

import android.view.View

class LongClickListener(val adapter: LanguageAdapter, val position: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        return adapter.listener.onItemLongPress(adapter.languages[position], position)
    }
}
