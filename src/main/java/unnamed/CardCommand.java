package unnamed;

/**
 * Record wrapper reading typed values from its fields by numeric key.
 */
public class CardCommand
        extends RecordWrapper
{
    public CardCommand(CommandHeader header, EntryRegistry registry) {
      super(header, registry);
    }

    public CardCommand()
            throws MessageException
    {
        // Only the no-argument constructor sets the type.
        setType(132);
    }

    public byte[] getBytes()
    {
        return this.fields.getBytes( 139);
    }

    public int getValue()
    {
        return this.fields.getInt( 153);
    }
}
