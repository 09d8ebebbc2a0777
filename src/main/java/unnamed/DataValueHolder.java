/*
 * Settings wrapper that reads and writes an encoded string entry under key 137 and reads bytes
 * from text key 139; the no-argument constructor sets the counter to 136.
 */
package unnamed;

public class DataValueHolder extends SettingsWrapper
{
    public DataValueHolder() throws SettingException
    {
        this.setCounter(136);
    }

    public DataValueHolder(CommandHeader header)
    {
        super(header);
    }

    @Override
    public EncodedStringValue getEntry()
    {
        return settings.getEncodedStringValue(137);
    }

    @Override
    public void setEntry(EncodedStringValue k)
    {
        settings.setEncodedStringValue(k, 137);
    }

    public byte[] getBytes()
    {
        return settings.getTextString(139);
    }
}
