/*
 * Shows a chat row of chatbot suggestion chips and redraws them when the chat, the chatbot's
 * subscription or the registration state changes. Most listener callbacks only post a runnable to
 * the UI thread through chatContext. onConfigChanged may instead subscribe for registration
 * events, and onEventRegistration posts only once registered. The nested ChipListAdapter holds the
 * chip data: setChipList replaces it from a HistoryItem3, and onBindViewHolder turns each chip
 * into an enabled or disabled view. When there are more chips than maxChipsCount allows, a "more"
 * chip is inserted and the list stays cut until isMoreExpanded is set.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Session
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.SessionAPI
import kotlin.Lazy
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import unnamed.ChatbotMessageHelper.getChatbotActionIcon
import unnamed.ChatbotMessageHelper.setShortenedText
import unnamed.ChatbotMessageHelper.shouldDisableSuggestion

public class ChatbotChipsHolder(context: Context, chatFragment: BaseChatFragment, historyEntry: HistoryEntry) :
    BaseMessageItem<RecyclerViewBinding>(context, chatFragment, historyEntry),
    FlagListener,
    ChatbotChipsListener,
    ContextActionListener,
    ConfigurationCache.ConfigChangeListener,
    SessionAPI.EventRegistrationCallback {

    var adapter: ChipListAdapter? = null

    fun createChipList(): HistoryItem3 {
        throw NullPointerException()
    }

    fun onChatUriChanged(uri: URI) {
        throw NullPointerException()
    }

    // The chip row is no message: no status icons, time label or touch target, and it counts as a
    // non-message row (12) like the separators. Its view type 101 is the chip list layout
    // (chatbot_chat_chip_list, MessageAdapter).
    override fun getLeftStatusIcon(): ImageView? = null

    override fun getRightStatusIcon(): ImageView? = null

    override fun getTimeLabel(): TextView? = null

    override fun getItemType(): Int = 12

    override fun getTouchTargetView(motionEvent: MotionEvent): View? = null

    override fun getLayoutResId(): Int = 101

    /** A new chatbot message of the chat (ChatbotHistory's listener): the chips are built again from it. */
    override fun execute() {
        // Posting through chatContext runs the work on the UI thread, whatever thread delivered
        // the event; the adapter's setChipList is marked @UiThread.
        chatContext.runOnUiThread(BackPressedAction(this))
    }

    // The chatbot's subscription state changed: the chips' enabled state follows it.
    override fun onFlagChanged(key: String, value: Boolean) {
        chatContext.runOnUiThread(DeferredActionRunnable(this))
    }

    /**
     * Gives the same redraw as onFlagChanged; the key and count are not used.
     */
    override fun onCountChanged(key: String, count: Int) {
        chatContext.runOnUiThread(DeferredActionRunnable(this))
    }

    /**
     * Gives the same redraw as onFlagChanged; the key and state are not used.
     */
    override fun onStateChanged(key: String, state: Boolean) {
        chatContext.runOnUiThread(DeferredActionRunnable(this))
    }

    // A subscription event of the chatbot (ChatbotsManagerImpl.addEventListener): the chips are redrawn.
    override fun onResult(serviceId: String, state: Int, flag: Boolean) {
        chatContext.runOnUiThread(SwitchRunnable(this))
    }

    /**
     * An error posts the same SwitchRunnable as a result, so the chips are redrawn either way;
     * serviceId and flag are not used.
     */
    override fun onError(serviceId: String, flag: Boolean) {
        chatContext.runOnUiThread(SwitchRunnable(this))
    }

    /**
     * As the chatbot cards do (BaseChatbotMessageBinder): the chips are redrawn at once on a local
     * load or while registered; otherwise once the registration is reported.
     */
    override fun onConfigChanged(configuration: Configuration, isLocal: Boolean) {
        // ControlManager's instance must be a ControlManagerImpl here; any other implementation
        // makes this cast throw ClassCastException.
        if (isLocal || (ControlManager.getInstance() as ControlManagerImpl).isRegistered()) {
            chatContext.runOnUiThread(DeferredActionRunnable(this))
        } else {
            // This holder becomes the registration callback; onEventRegistration then redraws once
            // the state reports registered.
            COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this)
        }
    }

    override fun onEventRegistration(state: Session.SessionState?, error: Session.SessionRegistrationError?, registrationId: Int, subId: Int) {
        // A null state, any other state, or an error is ignored, so the chips wait for a later
        // registered event.
        if (Session.SessionState.REG_STATE_REGISTERED == state) {
            chatContext.runOnUiThread(SwitchRunnable(this))
        }
    }

    /**
     * The [RecyclerView.Adapter] for populating the chatbot chip list.
     */
    class ChipListAdapter : UiThreadSafeAdapter<ChipListAdapter.ChipViewHolder>(), CallbackListener {

        /**
         * uri and botUri are first set by setChipList; reading them earlier throws
         * UninitializedPropertyAccessException. Binding reads botUri, but chipList is empty until
         * setChipList fills it.
         */
        lateinit var uri: URI
        lateinit var botUri: URI

        /**
         * This must be set before any bind, colour update or onUriUpdated call, because each of
         * them dereferences it.
         */
        lateinit var chatFragment: BaseChatFragment
        /**
         * This is created on first use and inserted as an extra chip only when a list is longer
         * than maxVisibleChips.
         */
        lateinit var moreChipLabel: Lazy<StringPairParcelable>
        lateinit var maxChipsCount: Lazy<Int>
        /**
         * Holds the shown items in display order, including the inserted "more" chip when there is
         * one; bind positions index straight into it.
         */
        var chipList: MutableList<PriorityProvider> = ArrayList()

        /**
         * Copied from HistoryItem3.isPending; it decides reply chips, and whether actions
         * requiring a response are allowed, only when isInteractionSame is true.
         */
        var isPeerInteractionAllowed = false
        var peerFilter: HistoryID? = null
        var isInteractionSame = false
        /**
         * Reset to false on every new list; while true, getItemCount returns the whole chipList.
         */
        var isMoreExpanded = false

        override fun getItemCount(): Int {
            // For example, 10 stored items with a limit of 5 give 5 rows while collapsed and 10
            // rows once expanded.
            return if (isMoreExpanded || chipList.size <= maxVisibleChips) {
                chipList.size
            } else {
                maxVisibleChips
            }
        }


        /**
         * Reads the lazy value on each access, so the first call computes it.
         */
        val maxVisibleChips: Int
            get() = maxChipsCount.value

        /**
         * Applies colours to the chip view within the given [ChipViewHolder].
         */
        fun applyChipColors(holder: ChipViewHolder) {
            with(chatFragment) {
                // The fragment's bindings must be non-null, and requireContext throws
                // IllegalStateException when the fragment is detached. The same chipStrokeColor
                // list colours both the border and the text.
                val themeHelper = bindings!!
                val context = requireContext()
                val strokeColors = themeHelper.resolveColorStateList(context, R.attr.chipStrokeColor)
                holder.binding.chipView.setBorderColor(strokeColors)
                holder.binding.chipView.setTextColor(strokeColors)
            }
        }

        /**
         * Updates the list of chips being displayed within the chips layout.
         *
         * @return false when the given list equals the current one.
         */
        @UiThread
        fun setChipList(newChipList: HistoryItem3): Boolean {
            // When the new participants equal the current items, the views are still rebound so
            // enabled state and colours are recomputed, but isMoreExpanded and the URIs keep their
            // values.
            if (newChipList.participants == chipList) {
                safeNotifyDataSetChanged()
                return false
            }
            isMoreExpanded = false
            // A fresh ArrayList receives copies of the element references, so inserting the "more"
            // chip never changes newChipList.participants.
            chipList = ArrayList()
            chipList.addAll(newChipList.participants)
            if (chipList.size > maxVisibleChips) {
                // For example, 9 participants with a limit of 5 put the "more" chip at index 4,
                // making 10 items; collapsed, rows 0 to 3 are real chips and row 4 is "more". With
                // exactly 5 participants, nothing is inserted.
                chipList.add(maxVisibleChips - 1, moreChipLabel.value)
            }
            uri = newChipList.sourceUri
            botUri = newChipList.targetUri
            isPeerInteractionAllowed = newChipList.isPending
            peerFilter = newChipList.historyId
            // This is true when the source and target URIs are equal.
            isInteractionSame = uri == botUri
            safeNotifyDataSetChanged()
            return true
        }

        override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
            // The bind position is the chipList index, so while collapsed the last visible
            // position holds the "more" chip when one was inserted.
            val chip = chipList[position]
            // Priority 0 is a reply (StringPairParcelable) and 1 is an action suggestion. Any other
            // priority is only logged, so the view keeps whatever a recycled chip had, apart from
            // colours.
            when (chip.priority) {
                0 -> {
                    // Reply suggestion
                    val label = chip as StringPairParcelable
                    setShortenedText(holder.binding.chipView, label.key)
                    holder.binding.chipView.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, null, null)
                    // Checks run in order: a suggestion barred for this chat is disabled; with
                    // equal URIs the chip follows isPeerInteractionAllowed; otherwise it is
                    // disabled. For example, equal URIs and isPending true give an enabled reply.
                    val isEnable = if (shouldDisableSuggestion(chatFragment, botUri, chip)) {
                        UiLog.debug("ChatbotChatChipListAdapter", "isReplyInteractionEnable",
                            "Not enable. Reply not available " + "for this chat.")
                        false
                    } else if (isInteractionSame) {
                        isPeerInteractionAllowed
                    } else {
                        ChatbotUtils.isChatbotInteractionDisabled(botUri)
                        UiLog.debug("ChatbotChatChipListAdapter", "isReplyInteractionEnable",
                            "Not enable. Reply cannot be interacted.")
                        false
                    }
                    if (isEnable) {
                        holder.binding.chipView.isEnabled = true
                        holder.binding.chipView.setOnClickListener(ClickDispatcher(this, chip))
                    } else {
                        // Clearing the listener keeps a recycled holder from keeping the click
                        // action of the chip it showed before.
                        holder.binding.chipView.isEnabled = false
                        holder.binding.chipView.setOnClickListener(null)
                    }
                }

                1 -> {
                    // A priority-1 chip must be a BaseParcelableItem, or this cast throws
                    // ClassCastException.
                    val actionSuggestion = chip as BaseParcelableItem
                    setActionSuggestionAttributes(holder, actionSuggestion)
                    @DrawableRes val iconRes = getChatbotActionIcon(actionSuggestion)
                    // An icon id of 0 means there is no icon; the drawables are cleared so a
                    // recycled view loses any earlier icon.
                    if (iconRes == 0) {
                        holder.binding.chipView.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, null, null)
                    } else {
                        holder.binding.chipView.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(chatFragment.requireContext(), iconRes), null, null, null)
                        with(chatFragment) {
                            val themeHelper = bindings!!
                            val context = requireContext()
                            // The icon is tinted with the same chipStrokeColor list that
                            // applyChipColors uses for the border and text.
                            TextViewCompat.setCompoundDrawableTintList(holder.binding.chipView,
                                themeHelper.resolveColorStateList(context, R.attr.chipStrokeColor))
                        }
                    }
                    // Checks run in order: barred for this chat, URIs differing, or an action
                    // requiring a response while peers may not interact each disable the chip.
                    // Dialer capabilities or a non-empty action text then enable it. For example,
                    // equal URIs, isPending false, no response needed and action text present give
                    // an enabled chip.
                    val isEnable = if (shouldDisableSuggestion(chatFragment, botUri, actionSuggestion)) {
                        UiLog.debug("ChatbotChatChipListAdapter", "isActionInteractionEnable",
                            "Not enable. Action not available for this chat.")
                        false
                    } else if (!isInteractionSame) {
                        ChatbotUtils.isChatbotInteractionDisabled(botUri)
                        UiLog.debug("ChatbotChatChipListAdapter", "isActionInteractionEnable",
                            "Not enable. Action cannot be interacted.")
                        false
                    } else if (!isPeerInteractionAllowed && ChatbotUtils.isActionRequiringResponse(actionSuggestion)) {
                        UiLog.debug("ChatbotChatChipListAdapter", "isActionInteractionEnable",
                            "Not enable. Other peers cannot interact with this action.")
                        false
                    } else if (ChatbotUtils.verifyDialerActionCapabilities(actionSuggestion, this)
                        || !TextUtils.isEmpty(ChatbotUtils.getActionText(actionSuggestion))) {
                        true
                    } else {
                        UiLog.debug("ChatbotChatChipListAdapter", "isActionInteractionEnable",
                            "Not enable. No capabilities or fallback action.")
                        false
                    }
                    if (isEnable) {
                        holder.binding.chipView.isEnabled = true
                        holder.binding.chipView.setOnClickListener(ClickDispatcher(this, actionSuggestion))
                    } else {
                        holder.binding.chipView.isEnabled = false
                        holder.binding.chipView.setOnClickListener(null)
                    }
                }

                else -> UiLog.logAssertException(
                    IllegalArgumentException(
                        "Unsupported suggestion type: " + chip.priority))
            }
            // Runs after every branch, including the logged unsupported priority, so colours
            // always match the theme.
            applyChipColors(holder)
        }

        override fun onBindViewHolder(
            holder: ChipViewHolder,
            position: Int,
            payloads: List<Any>
        ) {
            // Payload 1 only refreshes the chip colours.
            if (payloads.contains(1)) {
                applyChipColors(holder)
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        /**
         * Sets the text of the chip view for the given action suggestion.
         *
         * @param holder           Container for all views within a chip.
         * @param actionSuggestion Information related to the chip.
         */
        private fun setActionSuggestionAttributes(
            holder: ChipViewHolder,
            actionSuggestion: BaseParcelableItem
        ) {
            val chipView = holder.binding.chipView

            // Types 0 to 3, 5 and 6 show primaryText directly; type 4 may substitute a default
            // label; any other type is logged.
            val text: String = when (actionSuggestion.type) {
                0, 1, 2, 3, 5, 6 -> actionSuggestion.primaryText
                4 -> {
                    // A type-4 item must be a LocationCard. When priority2 is 1 and primaryText is
                    // empty, the localized send-location string is shown instead.
                    if ((actionSuggestion as LocationCard).priority2 == 1
                        && TextUtils.isEmpty(actionSuggestion.primaryText)) {
                        COMLibApp.getContext().getString(R.string.bot_quick_reply_send_location)
                    } else {
                        actionSuggestion.primaryText
                    }
                }
                else -> {
                    // An unsupported type is logged rather than thrown, and the chip gets empty
                    // text.
                    UiLog.logAssertException(
                        IllegalArgumentException(
                            "processActionText. " + "Given actionType is not supported. Type: " + actionSuggestion.type))
                    ""
                }
            }
            setShortenedText(chipView, text)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
            // viewType is ignored, so every chip uses the same layout. It is inflated without a
            // parent and not attached, and the RecyclerView attaches it later.
            val binding = DataBindingInflater.inflateBinding(parent, R.layout.sticker_chipview, null, false) as ChatbotChipBinding
            return ChipViewHolder(binding)
        }

        override fun onUriUpdated(peer: URI, z: Boolean) {
            // The callback may arrive off the UI thread, so the work is posted to the fragment's
            // UI thread; the boolean argument is not used.
            chatFragment.runOnUiThread(DispatchRunnable10(this, peer))
        }

        /**
         * Container for all views within a chip.
         */
        class ChipViewHolder(val binding: ChatbotChipBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
