package unnamed;

public class ContactRecordEncoder extends SettingsWrapper {
    public ContactRecordEncoder(CommandHeader header) {
        super(header);
    }

    /**
     * The counter is set to 135 before any field is written; each argument goes under its own
     * fixed key.
     */
    public ContactRecordEncoder(EncodedText contactName, byte[] contactRecord, int number, int number2, EncodedText[] messageType) throws MessageException {
        setCounter(135);
        this.settings.setEncodedText(contactName, 137);
        this.settings.setBytes(contactRecord, 139);
        this.settings.setInt(number, 141);
        this.settings.setEncodedTexts(messageType, 151);
        this.settings.setInt(number2, 155);
    }
}
