package unnamed;

public class DataValueHolder extends SettingsWrapper
{
    public DataValueHolder() throws SettingException
    {
        // The no-argument form sets the counter, while the header form leaves it to the
        // superclass.
        this.setCounter(136);
    }

    public DataValueHolder(CommandHeader header)
    {
        super(header);
    }

    @Override
    public SettingValue getEntry()
    {
        return settings.getValue(137);
    }

    @Override
    public void setEntry(SettingValue k)
    {
        settings.setValue(k, 137);
    }

    public byte[] getBytes()
    {
        return settings.getBytes(139);
    }
}
