/*
 * Settings-backed message with accessors for a count and a data field. The no-argument constructor
 * sets the counter to 129, and the other constructor wraps an existing command header.
 */
package unnamed;

public class ResponseMessage extends SettingsWrapper {
    public int getCount() {
        return this.settings.getOctet(146);
    }

    public byte[] getData() {
        return this.settings.getTextString(139);
    }

    public ResponseMessage(CommandHeader commandHeader) {
        super(commandHeader);
    }

    public ResponseMessage() throws SettingException {
        setCounter(129);
    }
}
