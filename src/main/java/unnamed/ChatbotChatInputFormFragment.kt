/*
 * Serves as the message input form for chatbot conversations. It binds its own input text view,
 * terms view, hint view, send button and quick-share button, and leaves the base class's
 * attachment, subject, SIM and mention hooks empty. Technology updates go through
 * onTechnologyChanged, which stores the tech and then enables or disables the chat UI;
 * updateShareActions rebuilds quick-share actions and the GIF keyboard from that stored tech. The
 * chat theme is reapplied on every resume. InputForm, focusField and submit let a caller check,
 * focus and send the single message field.
 */
package unnamed

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.annotation.UiThread
import androidx.core.graphics.ColorUtils
import androidx.core.widget.ImageViewCompat
import com.dortatra.wcl.URI
import com.calmetra.wmc.uicomponents.font.FontTextView
import java.util.regex.Pattern
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.chats.ChatType
import sg.caltevia.tpg4gvoice.chatbots.components.ChatbotTermsAndConditionsView
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

open class ChatbotChatInputFormFragment : ChatInputFragment() {
    /**
     * Starts at -1. updateSendButtonState enables the input text view only when this equals 2, so
     * the view stays disabled until the value is set to 2.
     */
    @JvmField
    var technologyState: Int = -1

    lateinit var termsView: ChatbotTermsAndConditionsView
    lateinit var inputTextView: FontTextView
    lateinit var hintView: View
    lateinit var chatbotButton: View
    lateinit var quickShareButton: View
    lateinit var styleController: CustomTabsLauncher
    @JvmField
    var savedText: String? = null

    @LayoutRes
    override fun getLayoutResId(): Int = R.layout.chatbot_chat_input_form_fragment


    override fun initAttachmentsAdapter() {
        // Not used
    }

    /**
     * After the base class handles the chosen action, both quick-share button flags are cleared,
     * so neither stays highlighted.
     */
    override fun selectShareAction(action: QuickShareAction?) {
        super.selectShareAction(action)
        resetQuickShare()
    }

    // Chat is enabled for technology type 2
    fun isChatTechnology(): Boolean = currentTech2?.type == 2

    override fun updateShareActions(
        tech: Tech,
        techSettings: TechSettings,
        recipients: MutableList<URI>,
        shareFilterInfo: GroupChatInfoWrapper?
    ) {
        // Returns before anything is touched, so the composer state, the action button and the GIF
        // keyboard keep their previous values while quick share is on.
        if (quickShareListener?.isQuickShareEnabled == true) {
            UiLog.debug(TAG, "updateShareActions", "quickshare is enabled")
            return
        }

        // The current ChatType is used as the share filter, both for the button state and for
        // building actions.
        val requestTech = chat

        UiLog.debug(TAG, "updateShareActions", "Tech=$tech Peers=${recipients.size} ShareFilter=$requestTech")

        // For any technology type other than 2, the composer is disabled, the action button is
        // hidden, the GIF keyboard is turned off, and no share actions are computed.
        if (!isChatTechnology()) {
            composerEnabled = false
            updateShareButtonState(techSettings, requestTech)
            updateShareContainerVisibility()
            setActionButtonVisible(false)
            messageEditText.setGifKeyboardAvailable(false)
            return
        }

        updateShareButtonState(techSettings, requestTech)

        // Re-evaluate the share actions when the tech/chat changes.
        val quickshareLoadingResult =
            buildShareActions(tech, quickShareListener?.isSharingEnabled == true, recipients, requestTech, shareFilterInfo)
        // The composer is enabled only when the loader returned at least one share action.
        composerEnabled = quickshareLoadingResult.hasAny

        // Update main action button
        updateActionButton(quickshareLoadingResult.permanentShareAction)
        updateShareContainerVisibility()

        // The Gif keyboard follows the FT technology setting of the conversation
        val chatbotTechSettings = TechUtils.getChatbotTechSettings(conversationUri)
        // Only an FT value of exactly 0 turns GIFs off; any other value turns them on.
        if (chatbotTechSettings.mFtTech == 0) {
            // If FT technology is not available, deactivate Gif capability on keyboard
            messageEditText.setGifKeyboardAvailable(false)
        } else {
            // If FT technology is available, activate Gif capability on keyboard
            messageEditText.setGifKeyboardAvailable(true)
        }
    }

    override fun setAttachments(mmsAttachments: List<MmsAttachment>?) {
        // Not used
    }

    override fun setAttachmentListener(attachmentGridListener: AttachmentsLoadedListener?) {
        // Not used
    }

    override fun refreshAttachmentStates() {
        // Not used
    }

    override fun setComposerVisible(makeVisible: Boolean) {
        // Not used
    }

    override fun setChatStateListener(chatStateListener: ChatCallback?) {
        // Not used
    }

    override fun clearAttachmentsAdapter(clearImageAttachments: Boolean) {
        // Not used
    }

    override fun setSubject(subject: String?) {
        // Not used
    }

    override fun checkPermissionsAndPrompt() {
        // Not used
    }

    override fun setupSubjectField() {
        // Not used
    }

    override fun setupSimFabClick() {
        // Not used
    }

    override fun onKeyboardChanged(active: Boolean) {
        // NO-OP.
    }

    /**
     * Closing attachments clears the selection on both buttons.
     */
    override fun onHideAttachments() {
        resetQuickShare()
        chatbotButton.isSelected = false
    }

    @UiThread
    open fun resetQuickShare() {
        quickShareButton.isSelected = false
        quickShareButton.isActivated = false
    }

    /**
     * Only a limit of 1 changes anything. The send button becomes selected, and the quick-share
     * button is either selected (when there is a text action) or activated (when there is none),
     * so exactly one of its two flags is set. Other limits leave every state as it was.
     */
    override fun onSetInputLimit(inputLimit: Int) {
        if (inputLimit == 1) {
            chatbotButton.isSelected = true

            val hasText = hasTextAction()
            quickShareButton.isSelected = hasText
            quickShareButton.isActivated = !hasText
        }
    }

    override fun updateSendState() {
        // NO-OP.
    }

    /**
     * Always reports nothing pending, whatever the editor holds.
     */
    override fun hasAttachmentsOrTextPending(): Boolean {
        return false
    }

    /**
     * Checks the raw editor text, so "  " counts as not empty here.
     */
    override fun isInputAndAttachmentsEmpty(): Boolean = TextUtils.isEmpty(messageEditText.text)

    /**
     * Trims first, so "  " counts as empty here, unlike isInputAndAttachmentsEmpty.
     */
    override fun isInputEmpty(): Boolean = TextUtils.isEmpty(CoreUtils.trimWhitespace(messageText))

    /**
     * Swaps the quick-share button for the send button. While the send button is visible,
     * canShowQuickShare returns false.
     */
    @UiThread
    fun showSendButton() {
        quickShareButton.visibility = View.GONE
        chatbotButton.visibility = View.VISIBLE
        chatbotButton.requestFocus()
        chatbotButton.setOnClickListener(FragmentClickListener(this, 0))
    }

    /**
     * The form as ClickHandler2 (kind 7) checks it before a submit. Its one field, FIELD_MESSAGE, is
     * the message text, valid once it holds more than whitespace.
     */
    inner class InputForm {
        /**
         * FIELD_MESSAGE (1) is valid when the trimmed text is not empty. Any other number throws,
         * for example field 2 raises IllegalArgumentException.
         */
        fun isFieldValid(field: Int): Boolean = when (field) {
            FIELD_MESSAGE -> !isInputEmpty()
            else -> throw IllegalArgumentException("No form field $field")
        }
    }

    @JvmField
    val form = InputForm()

    /** Moves the focus to a field of the form; the message field also brings up the keyboard. */
    @UiThread
    fun focusField(field: Int) {
        if (field != FIELD_MESSAGE) throw IllegalArgumentException("No form field $field")
        messageEditText.requestFocus()
        SoftKeyboardUtils.setKeyboardVisible(true, messageEditText)
    }

    /** Sends the form's message, as the send button does (the chatbot input has no SIM picker). */
    @UiThread
    fun submit() {
        // Passes selectionIndex unchanged to the base send path.
        processSendMessage(selectionIndex)
    }

    /**
     * Also removes the input text view's click listener, so tapping it does nothing after the hint
     * is hidden.
     */
    @UiThread
    fun hideHintView() {
        hintView.visibility = View.GONE
        inputTextView.setOnClickListener(null)
    }

    override fun setSimFabVisible(visible: Boolean) {
        // Not used
    }

    /**
     * Quick share is allowed only while the send button is not visible and the base class also
     * allows it.
     */
    override fun canShowQuickShare(): Boolean = chatbotButton.visibility != View.VISIBLE && super.canShowQuickShare()

    /**
     * Builds the share actions with the loader, always with stickers turned off for this input.
     */
    override fun computeShareActions(
        tech: Tech,
        maxFileSize: Int,
        quickshareEnabled: Boolean,
        recipients: MutableList<URI>,
        chat: ChatType,
        shareFilterInfo: GroupChatInfoWrapper?
    ): QuickShareActionLoader.QuickShareLoadingResult =
        QuickShareActionLoader(
            tech,
            maxFileSize,
            quickshareEnabled,
            recipients,
            chat,
            shareFilterInfo,
            areStickersSupported = false
        ).loadShareActions()

    /**
     * For type 2, the form's own hint takes precedence over the default string. For type 0, the
     * hint is a capability label built from the tech's reasons and an optional argument extra;
     * arguments!! throws if the fragment has no arguments bundle. Any other type is logged as an
     * assertion and the hint is left unchanged.
     */
    override fun updateHint(tech: Tech) {
        when (tech.type) {
            2 -> {
                // Use the hint given to the input form if present. Else use the generic message.
                if (!TextUtils.isEmpty(inputHintText)) {
                    messageEditText.hint = inputHintText
                } else {
                    messageEditText.setHint(R.string.cd_chat_message_hint_label)
                }
            }

            0 -> {
                val extraReason = arguments!!.getString(".intent.extra.EXTRA_INPUT_HINT_FOR_CHAT_DISABLED")
                messageEditText.hint = ChatUtils.getCapabilityLabel(tech.reasons, extraReason)
            }

            else -> UiLog.logAssertException(IllegalArgumentException("Unsupported tech value: $tech"))
        }
    }

    /**
     * Calls hideShareActions(true) and then hides the keyboard if needed.
     */
    override fun showShareActions() {
        hideShareActions(true)
        hideKeyboardIfNeeded()
    }

    override fun getSubjectText(): String = ""

    /**
     * styleController is a lateinit property that applyChatTheme reads. Assigning it here, before
     * onResume runs, keeps that read from throwing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Create the custom tabs launcher
        val fallback = CustomTabsFallbackHandler("webView", R.string.wmc_toast_opening_chatbot_custom_tabs, conversationUri)
        styleController = CustomTabsLauncher(TAG, fallback)
    }

    /**
     * This fragment's own lateinit views are assigned before super.bindViews() runs, so they are
     * already set when the base binding executes.
     */
    override fun bindViews() {
        inputTextView = view!!.findViewById(R.id.chatbot_input_form_text_view)
        termsView = view!!.findViewById(R.id.chatbot_input_form_terms_view)
        hintView = view!!.findViewById(R.id.hint_view)
        quickShareButton = view!!.findViewById(R.id.chatbot_quickshare_button)
        chatbotButton = view!!.findViewById(R.id.chatbot_input_form_send_button)

        super.bindViews()

        setSendButtonSelected(true)
        updateAttachmentSizeLimit()

        val urlString = getString(R.string.wmc_txt_urlwebsite)
        val text = getString(R.string.wmc_toast_chatbot_input_form_privacy_terms, urlString)

        // Set the terms text
        termsView.textView.text = text
        // Pattern.compile treats the URL string as a regular expression, so a '.' in it matches
        // any character.
        val pattern = Pattern.compile(urlString)
        val matcher = pattern.matcher("")
        val textView = termsView.textView
        val onSpanClickHandler = SpanClickHandler(this)
        val linkColor = AttributeManager.INSTANCE.getResourceId(R.attr.attr_onColor)
        // Turn the website text into a clickable link
        synchronized(LinkifyUtils::class.java) {
            val currentText = textView.text
            // Text that is already Spannable gets links added in place. Otherwise a
            // SpannableString copy is linked and set back on the view, but only if at least one
            // link was added.
            if (currentText is Spannable) {
                if (LinkifyUtils.addPatternLinks(currentText, matcher, onSpanClickHandler, linkColor)) {
                    LinkifyUtils.ensureLinkMovement(textView)
                }
            } else {
                val spannable = SpannableString.valueOf(currentText)
                if (LinkifyUtils.addPatternLinks(spannable, matcher, onSpanClickHandler, linkColor)) {
                    LinkifyUtils.ensureLinkMovement(textView)
                    textView.text = spannable
                }
            }
        }

        termsView.checkbox.setOnCheckedChangeListener(CheckedChangeListener(this))
    }

    override fun onResume() {
        super.onResume()
        applyChatTheme()
    }

    @UiThread
    fun applyChatTheme() {
        val chatTheme = ChatThemeManager.getChatTheme(conversationId)

        // Update terms and conditions link color
        termsView.setChatTheme(chatTheme)

        // Set theme for the quick share adapter
        shareActionsAdapter.apply {
            // If the theme has not changed, the adapter is not refreshed, which avoids rebinding
            // every item.
            if (chatTheme == tintProvider) {
                UiLog.debug(
                    "QuickShareActionsAdapter",
                    "applyChatTheme",
                    "Received chat theme equals to internal chatTheme. Discarding event."
                )
            } else {
                tintProvider = chatTheme
                safeNotifyDataSetChanged()
            }
        }

        // Set input text color
        inputTextView.setTextColor(chatTheme.resolveColorStateList(requireContext(), R.attr.attr_primaryText))

        // An alpha of 128 out of 255 makes the selection highlight the primary color at about half
        // opacity.
        messageEditText.highlightColor = ColorUtils.setAlphaComponent(chatTheme.primaryColor, 128)

        ImageViewCompat.setImageTintList(shareButton, chatTheme.getPrimaryColorStateList())

        // Send button
        val stateList = chatTheme.getDarkColorStateList()
        // The cast throws ClassCastException if the layout's quick-share view is not an ImageView.
        ImageViewCompat.setImageTintList(quickShareButton as ImageView, stateList)
        ImageViewCompat.setImageTintList(chatbotButton.findViewById<ImageView>(R.id.chat_bot_send_button), stateList)

        styleController.toolbarColor = chatTheme.getCustomPrimaryColor()
    }

    /**
     * The checks run in order: network, master switch, then the terms checkbox (only when the
     * terms view is not GONE), and finally technologyState. Each failed check disables the input
     * and stops. For example, with the network up, the switch on, the terms GONE and the state
     * still -1, the input ends up disabled.
     */
    @UiThread
    fun updateSendButtonState() {
        if (!DeviceUtils.isNetworkConnected()) {
            inputTextView.isEnabled = false
            return
        }

        // The cast throws if the ControlManager instance is not a ControlManagerImpl.
        if (!(ControlManager.getInstance() as ControlManagerImpl).masterSwitchEnabled) {
            inputTextView.isEnabled = false
            return
        }

        if (termsView.visibility != View.GONE && !termsView.checkbox.isChecked) {
            inputTextView.isEnabled = false
            return
        }

        inputTextView.isEnabled = technologyState == 2
    }

    override fun setMentionsListener(mentionsListener: MentionsListener?) {
        // Not used
    }

    override fun onTechnologyChanged(tech: Tech, techSettings: TechSettings) {
        UiLog.debug(TAG, "onTechnologyChanged", "Tech=$tech")
        // The tech and its settings are stored before the alive check, so isChatTechnology and
        // updateShareActions see the new tech even when the UI update below is skipped.
        currentTech2 = tech
        currentTechSettings = techSettings

        if (!CompatUtils.isFragmentAlive(this)) {
            return
        }

        if (isChatTechnology()) {
            setEnableChatUi(tech)
            updateHint(tech)
            updateComposerState()
            updateTextWatchers(tech.type)
        } else {
            setDisableChatUi(tech.reasons)
            updateHint(tech)
        }
    }

    companion object {
        const val DEFAULT_ZERO: Int = 0

        /** The message text field of [form]. */
        const val FIELD_MESSAGE: Int = 1

        private const val TAG = "ChatbotChatInputFormFragment"
    }
}
