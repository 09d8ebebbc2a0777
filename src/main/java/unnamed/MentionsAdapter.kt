package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.calmetra.wmc.uicomponents.font.FontTextView
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.utils.AppUtils
import unnamed.ImageRequest.ImageRequestBuilder

/**
 * Adapter to populate the mentions list
 */
class MentionsAdapter(val listener: MentionsListener) : UiThreadSafeAdapter<RecyclerView.ViewHolder>() {
    var recyclerView: RecyclerView? = null
    /**
     * Each container's type selects the row: 0 header, 1 nested chatbot list, 2 single mention.
     */
    val items = ArrayList<MentionsListItemContainer>()

    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        this.recyclerView = rv
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder casts below depend on this type matching the one returned by getItemViewType
        // for the same position.
        val currentItem = items[position]
        when (currentItem.type) {
            // For headers, description is used as a string resource id.
            0 -> onBindHeader(
                holder as HeaderViewHolder,
                currentItem.description
            )
            1 -> {
                val chatBotHolder = holder as NestedListViewHolder
                // Type 1 containers must carry a non-null itemsList, otherwise `!!` throws.
                val chatbotItems = currentItem.itemsList!!
                onBindNestedChatbotList(chatBotHolder, chatbotItems)
            }
            2 -> onBindMention(
                holder as ContactViewHolder,
                currentItem.singleItem as TransferItem
            )
            else -> UiLog.logAssertException(UnsupportedOperationException("Item is of unknown instance. Item: $currentItem"))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> HeaderViewHolder(parent.inflateLayout(R.layout.ci_mention_header_layout))
            1 -> NestedListViewHolder(parent.inflateLayout(R.layout.ci_chatbot_nested_layout))
            2 -> {
                val holder = ContactViewHolder(parent.inflateLayout(R.layout.ci_mention_item_layout_v2))
                // The click listener is set once when the holder is created, not on every bind.
                holder.itemView.setOnClickListener(
                    ClickDispatcher(
                        this,
                        holder.itemView
                    )
                )
                holder
            }
            else -> throw UnsupportedOperationException(NameSuffixes.appendIndex("View type is not supported. ViewType: ", viewType))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // These values must be the view types handled in onCreateViewHolder: 0, 1 or 2.
        return items[position].type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /** Replaces the shown mentions with the list the view model published. */
    fun setList(newItems: List<MentionsListItemContainer>) {
        items.clear()
        items.addAll(newItems)
        safeNotifyDataSetChanged()
    }

    /**
     * Fulfills the nested holder view with the content provided in the chatbotItems parameter.
     *
     * If the nested adapter was already created and assigned to the view, the items from the
     * adapter items list will simply be cleared and replaced by newer ones.
     *
     * @param holder The viewHolder containing the view into which the mention items must be nested
     * @param chatbotItems The list of mention items to show in the nested list.
     */
    private fun onBindNestedChatbotList(holder: NestedListViewHolder, chatbotItems: List<TransferItem>) {
        val nestedRecyclerView = holder.nestedRecyclerView
        // A recycled holder keeps its nested adapter, so it is reused. It is created and attached
        // only the first time.
        val adapter =
            nestedRecyclerView.adapter as ChatbotAdapter?
                ?: ChatbotAdapter(listener).also { newAdapter -> nestedRecyclerView.adapter = newAdapter }

        // Replace the current items with the new ones.
        adapter.chatbotItems.clear()
        // Clear plus addAll replaces the whole list, so the full data set is notified.
        adapter.chatbotItems.addAll(chatbotItems)
        adapter.safeNotifyDataSetChanged()
    }

    /**
     * Binds and parameterizes the header of a type of mentions categorization.
     *
     * @param holder The holder containing the views that will be filled with data
     * @param titleStringId The resource identifier of the label or title of such a categorization.
     */
    private fun onBindHeader(holder: HeaderViewHolder, @StringRes titleStringId: Int) {
        val titleView = holder.titleView
        // titleStringId must be a valid string resource, or getString throws.
        titleView.text = titleView.resources.getString(titleStringId)
    }

    /**
     * Binds a mentionable element into the mentions list.
     *
     * The binding uses polimorphism in order to inflate the diferent views. Each mentionable
     * element has a unique type, and it's that what makes the decision of which fields to
     * populate.
     *
     * @param holder The holder containing the views that will be filled with data
     * @param mentionItem The element to get the data to populate the view from.
     */
    private fun onBindMention(holder: ContactViewHolder, mentionItem: TransferItem) {
        val itemType = mentionItem.type
        // These are the mention item's own types (1 participant, 0 chatbot, 2 all), distinct from
        // the container types.
        when (itemType) {
            1 -> {
                val participant = mentionItem as ParticipantMention
                val nameTextView = holder.nameView
                nameTextView.text = unnamed.getDisplayName(nameTextView.context, participant.uri, true)
                // Holders are recycled, so visibility is set on every bind: participant and "all"
                // rows hide the subtitle, chatbot rows show it.
                holder.subtitleView.visibility = View.GONE
                val builder = ImageRequestBuilder()
                // setView runs before the setSize argument is evaluated, so builder.view is
                // already set when its context is read.
                builder.setView(holder.avatarView).setSize(AppUtils.getDimensionPair(builder.view.context, R.dimen.avatar_small_width, R.dimen.avatar_small_height)).setAvatarShape(AvatarShape.ROUND).setPlaceholderStyle(AttributeManager.INSTANCE.getResourceId(2130970126)).cacheEnabled = true
                val contactId = participant.contactId
                // A contact id of -1 means no contact, so the avatar is looked up by the
                // participant's URI instead.
                if (contactId != -1L) builder.setContactId(contactId) else builder.addAddress(
                    participant.uri
                )
                BackgroundTaskLauncher.launch(builder)
            }
            0 -> {
                val chatbotMentionItem = mentionItem as ChatbotMentionItem
                val usernameTextView = holder.nameView
                usernameTextView.setUiText(chatbotMentionItem.parsedName)
                holder.subtitleView.text = chatbotMentionItem.mainName
                holder.subtitleView.visibility = View.VISIBLE
                // Chatbot avatars go through the avatar controller, not the image request builder.
                val builder = AvatarConfig.Builder()
                builder.shape = AvatarShape.fromMask(R.attr.chatbot_avatar_style)
                builder.badgeCount = AvatarPlaceholderResolver.resolvePlaceholderId(chatbotMentionItem.serviceId)
                builder.label = chatbotMentionItem.image
                builder.imageView = holder.avatarView
                (AvatarProvider.get() as ChatbotAvatarController).drawAvatar(builder.build())
            }
            2 -> {
                val allMentionItem = mentionItem as AllMentionItem
                val groupLabelTextView = holder.nameView
                groupLabelTextView.setUiText(allMentionItem.label)
                holder.subtitleView.visibility = View.GONE
                ImageRequestBuilder().apply {
                    setView(holder.avatarView)
                    setSize(AppUtils.getDimensionPair(holder.avatarView.context, R.dimen.avatar_small_width, R.dimen.avatar_small_height))
                    setAvatarShape(AvatarShape.ROUND)
                    setPlaceholderStyle(AttributeManager.INSTANCE.getResourceId(2130970126))
                    // The "all" row has no contact id or address, so only this default drawable is
                    // shown.
                    setDefaultDrawableRes(AttributeManager.INSTANCE.getResourceId(R.attr.message_chat_own_direction_icon_color))
                    // Inside apply, this is the builder being launched.
                    BackgroundTaskLauncher.launch(this)
                }
            }
            else -> UiLog.logAssertException(UnsupportedOperationException("Item is of unknown instance. Item: $mentionItem"))
        }
    }

    // ==============================================================================
    // -- VIEW HOLDERS
    // ==============================================================================
    /** A view holder containing the necessary views to represent a mention  */
    class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The inflated layout must contain these ids; a missing one makes the non-null property
         * fail when the holder is built.
         */
        val nameView: FontTextView = itemView.findViewById(R.id.name)
        val subtitleView: FontTextView = itemView.findViewById(R.id.subtitle)
        val avatarView: ImageView = itemView.findViewById(R.id.contact_photo)
    }

    /** A view holder containing the necessary views to represent a mention categorization header  */
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: FontTextView = itemView.findViewById(R.id.title)
    }

    /** A view holder containing the necessary views to nest another list of mentions  */
    class NestedListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nestedRecyclerView: RecyclerView = itemView.findViewById(R.id.chatbot_recycler)
    }
}
