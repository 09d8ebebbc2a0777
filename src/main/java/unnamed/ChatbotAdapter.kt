/*
 * RecyclerView adapter for a list of chatbot mention entries, each shown with a name and an
 * avatar. Rows are bound by position from chatbotItems, and each avatar is drawn by building an
 * AvatarConfig and passing it to the avatar controller. Row clicks go through a ViewClickHandler
 * given this adapter and the row view.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.store.ui.components.StoreFontTextView
import sg.caltevia.tpg4gvoice.store.ui.components.StoreImageView

class ChatbotAdapter(val listener: MentionsListener) :
    UiThreadSafeAdapter<RecyclerView.ViewHolder>() {

    /**
     * Set when the adapter is attached to a list; nothing here clears it.
     */
    var recyclerView: RecyclerView? = null
    val chatbotItems = mutableListOf<TransferItem>()

    override fun getItemCount(): Int {
        return chatbotItems.size
    }

    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        recyclerView = rv
        super.onAttachedToRecyclerView(rv)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts assume every holder is a ChatbotViewHolder and every item a
        // ChatbotMentionItem; any other type throws ClassCastException.
        with(holder as ChatbotViewHolder) {
            with(chatbotItems[position] as ChatbotMentionItem) {
                nameView.text = mainName
                val builder = AvatarConfig.Builder()
                builder.shape = AvatarShape.fromMask(R.attr.chatbot_avatar_style)
                builder.badgeCount = AvatarPlaceholderResolver.resolvePlaceholderId(serviceId)
                builder.label = image
                builder.imageView = avatarView
                (AvatarProvider.get() as ChatbotAvatarController).drawAvatar(
                    builder.build()
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return parent.inflateLayout(R.layout.chatbot_mention_item)
            .apply {
                // The click listener is attached once per created row view, not on each bind.
                setOnClickListener(ViewClickHandler(this@ChatbotAdapter, this))
            }.let { ChatbotViewHolder(it) }
    }

    class ChatbotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val avatarView: StoreImageView = itemView.findViewById(R.id.imgAvatar)
        val nameView: StoreFontTextView = itemView.findViewById(R.id.items_name)
    }
}
