package unnamed;

/**
 * The no-argument constructor leaves source null.
 */
public class RecordWrapper extends BasePdu {
    public EntryRegistry source;

    public RecordWrapper() {
    }

    public RecordWrapper(CommandHeader commandHeader, EntryRegistry source) {
        super(commandHeader);
        this.source = source;
    }

    public long getTimestamp() {
        return headers.getLongValue(133);
    }

    public EncodedStringValue getItem() {
        return headers.getEncodedValue(150);
    }

    public EncodedStringValue[] getItems() {
        return headers.getEncodedValues(151);
    }

}
