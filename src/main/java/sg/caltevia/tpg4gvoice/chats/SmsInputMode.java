package sg.caltevia.tpg4gvoice.chats;

/**
 * How SMS text is encoded: the GSM alphabet only, or chosen automatically. The ordinal is what
 * the settings store.
 */
public enum SmsInputMode {
    GSM,
    AUTOMATIC
}
