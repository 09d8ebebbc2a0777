/*
 * Turns clicks on chat mention spans into actions. It reads the clicked item from a mention click
 * intent and checks that the hosting chat fragment is still alive. Chatbot mentions then go back
 * to the fragment, and participant mentions open a contact profile or a contact screen.
 */
package sg.caltevia.tpg4gvoice.chats.mentions

import android.content.Context
import android.content.Intent

import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver
import sg.caltevia.tpg4gvoice.utils.AppUtils

import unnamed.BaseChatFragment
import unnamed.ChatUtils2
import unnamed.ChatbotMentionItem
import unnamed.CompatUtils
import unnamed.FragmentProvider
import unnamed.ParticipantMention
import unnamed.SharedHelperHolder
import unnamed.TransferItem
import unnamed.UiLog

class MentionsClickReceiver(private val fragment: FragmentProvider) : SafeBroadcastReceiver() {

    override fun handleIntent(context: Context?, intent: Intent) {
        if (intent.action != "action.chat.mention.click") {
            return
        }

        val clicked = intent.getParcelableExtra<TransferItem>("EXTRA_CLICKED_MENTION")
                ?: return

        // The cast throws ClassCastException if the provider given to the constructor is not a
        // BaseChatFragment.
        val fragment = this.fragment as BaseChatFragment
        if (!CompatUtils.isFragmentAlive(fragment)) {
            // Verify if fragment is still valid.
            return
        }

        if (clicked is ChatbotMentionItem) {
            val fragment1 = fragment.chatInputFragment
            // Chatbot mentions are acted on only when an input fragment exists, chat is enabled,
            // sending is not blocked, the fragment is not in edit mode and the thread mode is not
            // 1.
            if (fragment1 != null && fragment1.isChatEnabled() && !ChatUtils2.isSendBlocked() &&
                !fragment.isEditMode() && fragment.chatThreadMode != 1) {

                fragment.onMentionsSpanClick(clicked, false)
            }
        } else if (clicked is ParticipantMention) {
            val mention = clicked as ParticipantMention
            val contact = unnamed.getContactByUri(mention.uri)
            if (contact != null) {
                unnamed.openContactProfileForContact(fragment.requireActivity(), contact)
            } else if (unnamed.isContactSourceAvailable()) {
                val intent1 = SharedHelperHolder.getHelper().createContactIntentForUri(fragment.requireActivity(), mention.uri)
                if (!AppUtils.safeStartFragmentActivity(fragment, intent1)) {
                    UiLog.warn(fragment.logTag, "onMentionsSpanClick",
                            "No application to handle intent. $intent1")
                    AppUtils.showSnackbar(fragment.activity, R.string.txt_no_app_for_this_action, 0)
                }
            }
        }
    }
}
