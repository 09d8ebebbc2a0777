/*
 * Reconfigures the fragment's toolbar on each emitted title: it sets titles that have text,
 * rebuilds the menu and reattaches the click handlers.
 */
package unnamed

import androidx.lifecycle.Observer

class ToolbarObserver(val fragment: MmsTextViewerFragment) : Observer<String?> {
    override fun onChanged(str: String?) {
        fragment.binding.toolbarLayout.toolbar.apply {
            if (str.hasText()) {
                setTitle(str)
            }
            // Clearing first keeps repeated emissions from stacking duplicate menu items.
            this.menu.clear()
            this.inflateMenu(2131623984)
            setOnMenuItemClickListener(fragment)
            val clickHandler = ClickHandler2(fragment)
            setBackActionIcon(0)
            setNavigationOnClickListener(clickHandler)
        }
    }
}
