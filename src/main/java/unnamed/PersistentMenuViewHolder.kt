package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * One row of a chatbot's persistent menu, named only by ClickDispatcher kind 18: a tap on the row
 * opens the entry's submenu in [listener] or ends the menu with the entry.
 */
abstract class PersistentMenuViewHolder(itemView: View, val listener: PersistentMenuFragment) : RecyclerView.ViewHolder(itemView)
