/*
 * Passes a command header to the superclass and keeps an EntryRegistry body. Date, subject and
 * recipients are read from the inherited settings by fixed numeric keys.
 */
package unnamed;

/**
 * The no-argument constructor leaves body null.
 */
public class RecordWrapper extends SettingsWrapper {
    public EntryRegistry body;

    public RecordWrapper() {
    }

    public RecordWrapper(CommandHeader commandHeader, EntryRegistry source) {
        super(commandHeader);
        this.body = source;
    }

    public long getDate() {
        return settings.getLongInteger(133);
    }

    public EncodedStringValue getSubject() {
        return settings.getEncodedStringValue(150);
    }

    public EncodedStringValue[] getTo() {
        return settings.getEncodedStringValues(151);
    }

}
