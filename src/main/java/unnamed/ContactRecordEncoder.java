/*
 * Builds a record of numbered settings fields. One constructor wraps a header; the other sets
 * counter 135 and stores the name, bytes, octets and value array under ids 137 to 155, and any of
 * those stores may throw SettingException.
 */
package unnamed;

public class ContactRecordEncoder extends SettingsWrapper {
    public ContactRecordEncoder(CommandHeader header) {
        super(header);
    }

    public ContactRecordEncoder(EncodedStringValue contactName, byte[] contactRecord, int number, int number2, EncodedStringValue[] messageType) throws SettingException {
        setCounter(135);
        this.settings.setEncodedStringValue(contactName, 137);
        this.settings.setTextString(contactRecord, 139);
        this.settings.setOctet(number, 141);
        this.settings.setEncodedStringValues(messageType, 151);
        this.settings.setOctet(number2, 155);
    }
}
