package unnamed;

/**
 * An m-send-req PDU (message type 128): the MMS sent by this device.
 */
public class SendReq extends RecordWrapper {

    /**
     * A new request: type 128, MMS version 1.2, a multipart/related body, the From address left
     * to the network (insert-address-token) and a transaction id from the current time.
     */
    public SendReq() {
        try {
            setCounter(128);
            setLimit(0x12);
            setContentType("application/vnd.wap.multipart.related".getBytes());
            setEntry(new EncodedStringValue("insert-address-token".getBytes()));
            setTransactionId(("T" + Long.toHexString(System.currentTimeMillis())).getBytes());
        } catch (SettingException e) {
            // message type and version are octet fields
            throw new IllegalStateException(e);
        }
    }

    public SendReq(CommandHeader header, EntryRegistry body) {
        super(header, body);
    }

    public byte[] getContentType() {
        return settings.getTextString(132);
    }

    public void setContentType(byte[] value) {
        settings.setTextString(value, 132);
    }

    public byte[] getTransactionId() {
        return settings.getTextString(152);
    }

    public void setTransactionId(byte[] value) {
        settings.setTextString(value, 152);
    }
}
