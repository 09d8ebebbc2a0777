package unnamed;

/**
 * An m-acknowledge-ind PDU (message type 133): confirms a retrieved message.
 */
public class PduMessage extends SettingsWrapper {

    public PduMessage(int mmsVersion, byte[] transactionId) throws SettingException {
        setCounter(133);
        setLimit(mmsVersion);
        settings.setTextString(transactionId, 152);
    }

    public PduMessage(CommandHeader header) {
        super(header);
    }
}
