package unnamed;

/**
 * An m-notifyresp-ind PDU (message type 131): the answer to a notification, with the retrieval
 * status.
 */
public class NotifyRespPdu extends SettingsWrapper {

    public NotifyRespPdu(int mmsVersion, byte[] transactionId, int status) throws SettingException {
        setCounter(131);
        setLimit(mmsVersion);
        settings.setTextString(transactionId, 152);
        settings.setOctet(status, 149);
    }

    public NotifyRespPdu(CommandHeader header) {
        super(header);
    }
}
