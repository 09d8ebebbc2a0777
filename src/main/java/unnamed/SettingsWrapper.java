package unnamed;

/**
 * Wrapper around a {@link CommandHeader} giving access to its entry, counter and limit fields.
 */
public class SettingsWrapper {


    /**
     * The wrapped header.
     */
    public CommandHeader settings = null;


    /**
     * Wraps the given header without copying, so changes made through this wrapper appear in it.
     */
    public SettingsWrapper(CommandHeader settings) {
        this.settings = settings;
    }

    /**
     * Creates an empty, default Settings Object.
     */
    public SettingsWrapper() {
        this.settings = new CommandHeader();

    }

    /**
     * Gets the entry.
     *
     * @return The entry
     */
    public EncodedStringValue getEntry() {
        // Entry, counter and limit live under keys 137, 140 and 141. Getters and setters must use
        // the same key for each field.
        return this.settings.getEncodedStringValue(137);
    }


    /**
     * Gets the counter.
     *
     * @return The counter
     */
    public int getCounter() {
        return this.settings.getOctet(140);
    }


    /**
     * Sets the entry field.
     *
     * @param entry Value to use as entry field
     */
    public void setEntry(EncodedStringValue entry) {
        this.settings.setEncodedStringValue(entry, 137);

    }

    /**
     * Sets the counter.
     *
     * @param counter Value to use as counter
     */
    public void setCounter(int counter) throws SettingException {
        // A SettingException from setOctet propagates unchanged.
        this.settings.setOctet(counter, 140);
    }

    /**
     * Sets the limit.
     *
     * @param limit Value to use as limit
     */
    public void setLimit(int limit) throws SettingException {
        this.settings.setOctet(limit, 141);
    }
}
