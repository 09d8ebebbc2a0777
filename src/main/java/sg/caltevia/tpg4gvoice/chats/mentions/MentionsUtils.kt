package sg.caltevia.tpg4gvoice.chats.mentions

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver

import unnamed.FragmentProvider

object MentionsUtils {

    /**
     * The receiver of the "action.chat.mention.click" broadcasts of one chat screen; the provider
     * is the chat fragment itself (MentionsClickReceiver treats it as a BaseChatFragment).
     */
    @JvmStatic
    fun getMentionsBroadcastReceiver(fragment: FragmentProvider): SafeBroadcastReceiver {
        return MentionsClickReceiver(fragment)
    }
}
