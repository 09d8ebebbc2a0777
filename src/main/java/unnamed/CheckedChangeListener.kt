package unnamed

import android.widget.CompoundButton

/**
 * The terms and conditions checkbox of the chatbot input form: the input follows it (the terms
 * gate it while they are shown, see ChatbotChatInputFormFragment.updateSendButtonState).
 */
class CheckedChangeListener(private val fragment: ChatbotChatInputFormFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.updateSendButtonState()
    }
}
