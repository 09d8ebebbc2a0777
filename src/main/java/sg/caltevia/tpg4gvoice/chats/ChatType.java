package sg.caltevia.tpg4gvoice.chats;

/**
 * The kinds of chat the app opens and sends to.
 */
public enum ChatType {
    NONE,
    SINGLE_CHAT,
    SINGLE_SMS,
    GROUP_CHAT,
    GROUP_MMS,
    BROADCAST
}
