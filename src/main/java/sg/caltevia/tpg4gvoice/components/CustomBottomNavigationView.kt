/*
 * A Material bottom navigation bar built from TabItem entries: addItem puts each in the items list
 * and the menu, and that list maps menu ids back to items for selection, badges and lifecycle
 * calls. As a lifecycle observer it starts every item on resume and stops it on pause, and item
 * action callbacks post badge updates to it.
 */
package sg.caltevia.tpg4gvoice.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import sg.caltevia.tpg4gvoice.R
import unnamed.TabItem
import unnamed.UiLog
import unnamed.hasText

class CustomBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BottomNavigationView(context, attrs, defStyleAttr), DefaultLifecycleObserver,
    TabItem.ActionListener,
    BottomNavigationView.OnNavigationItemSelectedListener {
    private val items = ArrayList<TabItem>()
    private var navigationListener: OnNavigationItemSelectedListener? = null

    /**
     * The id must be an entry added by addItem, since both lookups use !!; the badge view is
     * inflated on first use and reused after that. When value.hasText() is false the badge is
     * hidden, but value is still set as its text.
     */
    fun setItemBadge(itemId: Int, value: String?) {
        var badgeFontTextView: BadgeFontTextView? =
            findViewById<BottomNavigationItemView>(itemId)!!.findViewById<BadgeFontTextView>(R.id.tv_badge)
        if (badgeFontTextView == null) {
            // No badge yet: inflate the badge layout into the item view
            val itemView =
                (getChildAt(0) as BottomNavigationMenuView).findViewById<BottomNavigationItemView>(itemId)!!
            LayoutInflater.from(context).inflate(R.layout.bottom_badge_layout, itemView, true)
            badgeFontTextView = itemView.findViewById<BadgeFontTextView>(R.id.tv_badge)
        }
        if (value.hasText()) {
            badgeFontTextView!!.visibility = View.VISIBLE
        } else {
            badgeFontTextView!!.visibility = View.GONE
        }
        badgeFontTextView.text = value
    }

    init {
        visibility = GONE
        // Registers this view itself as the base listener; the overridden setter only stores the
        // caller's listener, so every selection reaches onNavigationItemSelected first.
        super.setOnNavigationItemSelectedListener(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        UiLog.debug("CustomBottomNavigationView", "onResume", "lifecycle owner resume")
        for (item in items) item.start()
    }

    override fun onPause(owner: LifecycleOwner) {
        UiLog.debug("CustomBottomNavigationView", "onPause", "lifecycle owner pause")
        for (item in items) item.stop()
    }

    /**
     * Adds the item to the bar as a menu entry with the item's id, title and icon; the bar shows
     * once it holds two items.
     */
    fun addItem(item: TabItem) {
        items.add(item)
        // Order is the list size after adding, so the first item gets 1; an icon of 0 leaves the
        // entry without one.
        val menuItem = menu.add(0, item.id, items.size, item.name)
        if (item.icon != 0) {
            menuItem.setIcon(item.icon)
        }
    }

    fun getSelectedItem(): String? {
        return items
            .find { (it.id == selectedItemId) }
            ?.description
    }

    /**
     * An unknown tag leaves the selection unchanged.
     */
    fun setSelectedItem(tag: String) {
        val item = this.items.find { (it.description == tag) }
        val id = item?.id ?: return
        selectedItemId = id
    }

    // Only shown when there is more than one item
    override fun setVisibility(visibility: Int) {
        // GONE and INVISIBLE always reach super, so init's GONE applies; a VISIBLE request made
        // with one item is ignored, not deferred until a second item arrives.
        if (visibility != VISIBLE || items.size > 1) {
            super.setVisibility(visibility)
        }
    }

    override fun onActionSelected(item: TabItem) {
        post { setItemBadge(item.id, null) }
    }

    override fun onActionWithArgument(item: TabItem, argument: String?) {
        post { setItemBadge(item.id, argument) }
    }

    override fun setOnNavigationItemSelectedListener(listener: OnNavigationItemSelectedListener?) {
        navigationListener = listener
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        // Ids with no matching item return false. The stored listener is asked only when the
        // item's isAvailable is false, and an available item returns false; a false result leaves
        // the tapped entry unselected.
        val action = items.find { (it.id == menuItem.itemId) }
            ?: return false
        if (!action.isAvailable(context)) {
            val next = navigationListener?.onNavigationItemSelected(menuItem)
            return next == true
        }
        return false
    }
}
