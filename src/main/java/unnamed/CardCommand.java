/*
 * Wraps a header record and reads three of its fields from the inherited settings by fixed numeric
 * keys, as text bytes, encoded strings and an octet; the no-argument constructor sets the counter
 * instead and may throw SettingException.
 */
package unnamed;

public class CardCommand
        extends RecordWrapper
{
    public CardCommand(CommandHeader header, EntryRegistry registry) {
      super(header, registry);
    }

    public CardCommand()
            throws SettingException
    {
        setCounter(132);
    }

    public byte[] getBytes()
    {
        return this.settings.getTextString( 139);
    }

    /** The Cc addresses. */
    public EncodedStringValue[] getAddresses()
    {
        return this.settings.getEncodedStringValues( 130);
    }

    public int getValue()
    {
        return this.settings.getOctet( 153);
    }
}
