/*
 * Turns send settings and a numeric chat type into a result code. It returns 2 when the last send
 * result failed, 0 when sending is allowed for the mapped ChatType, and 1 otherwise.
 */
package unnamed

import sg.caltevia.tpg4gvoice.chats.ChatType

class TechSettingsChatTypeResolver : LocationFTDeterminer {
    override fun determine(techSettings: TechSettings, type: Int): Int {
        return when {
            // This check comes first, so a failed send result gives 2 whatever the type is.
            !ChatUtils2.isSendResultSuccessful(techSettings) -> {
                2
            }
            // Maps the type code: 1 is single chat, 3 is group chat, 6 is group MMS, and 4 or 5
            // are broadcast. Any other code, for example 2, is checked as ChatType.NONE.
            ChatUtils2.isSendAllowed(techSettings, when (type) {
                1 -> {
                    ChatType.SINGLE_CHAT
                }

                3 -> {
                    ChatType.GROUP_CHAT
                }
                6 -> {
                    ChatType.GROUP_MMS
                }
                5, 4 -> {
                    ChatType.BROADCAST
                }
                else -> {
                    ChatType.NONE
                }
            }
            ) -> {
                0
            }
            else -> 1
        }
    }
}
