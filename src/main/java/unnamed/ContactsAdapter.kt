package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment

/**
 * Adapter of the contacts list. It shows the items of [listState], the state that
 * ContactListDiffer hands it before it dispatches the changes. A row click goes to the fragment,
 * which finds the item by the row's position.
 */
class ContactsAdapter(val fragment: ContactsListFragment, val params: ContactsListAdapterParams) :
        UiThreadSafeAdapter<ContactsAdapter.BaseContactViewHolder>(), ContactsSection {

    var listState = ContactItemsRequest()

    /** Visible height of the list, kept by ContactsLayoutChangeListener. */
    var listHeight = 0

    /** The primary and secondary avatar caches of [params] once both are built. */
    private var avatarCaches: Pair<MarkerBitmapCache, MarkerBitmapCache>? = null

    init {
        // Rows bound before the caches are built get their avatars when the list is rebound here.
        params.primaryState.subscribe { primary ->
            params.secondaryState.subscribe { secondary ->
                avatarCaches = Pair(primary, secondary)
                safeNotifyDataSetChanged()
            }
        }
    }

    /** Rebinds every row after [listState] was replaced without a diff. */
    fun updateList() {
        safeNotifyDataSetChanged()
    }

    fun refreshItem(position: Int) {
        safeNotifyItemChanged(position)
    }

    override fun getItemCount() = listState.items.size

    /** The fast scroller's section indicator: the letter or icon of the contact row. */
    override fun getIndicator(position: Int): RecyclerViewIndicator<*>? =
        (listState.items.getOrNull(position) as? MediaAvailability)?.request

    override fun getIndicatorIcon(attr: Int): Int = sg.caltevia.tpg4gvoice.AttributeManager.INSTANCE.getResourceId(attr)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseContactViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.contacts_dialer_contact_item, parent, false)
        view.setOnClickListener(fragment)
        return BaseContactViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseContactViewHolder, position: Int) {
        val item = listState.items[position]
        holder.nameView.text = item.name.getLabel(holder.itemView.context)
        // Only contact rows have an avatar.
        if (item is BaseContactItem2) {
            holder.avatarView.visibility = View.VISIBLE
            avatarCaches?.let { (primary, secondary) ->
                AvatarLoadAction(this, holder, item, AvatarShape.ROUND, secondary).invoke(primary)
            }
        } else {
            holder.avatarView.visibility = View.GONE
        }
    }

    open class BaseContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView: ImageView = view.findViewById(R.id.avatar)
        val nameView: TextView = view.findViewById(R.id.name_text)
    }
}
