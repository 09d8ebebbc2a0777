package unnamed

import android.view.Gravity
import android.view.View
import android.widget.Toast
import sg.caltevia.tpg4gvoice.components.bottombar.BottomBar
import sg.caltevia.tpg4gvoice.components.bottombar.BottomBarItem

/**
 * A long press on a bottom bar item shows the item's title as a toast at the item's top-left screen
 * point (the item view carries the item's key as its tag).
 */
class BottomBarLongClickTask(private val bottomBar: BottomBar, private val item: BottomBarItem) : Runnable {
    override fun run() {
        val itemView: View = bottomBar.findViewWithTag(item.key) ?: bottomBar
        val toast = Toast.makeText(bottomBar.context, item.title, Toast.LENGTH_SHORT)
        val location = IntArray(2)
        itemView.getLocationOnScreen(location)
        toast.setGravity(Gravity.TOP or Gravity.LEFT, location[0], location[1])
        toast.show()
    }
}
