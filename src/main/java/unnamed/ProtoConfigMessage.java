/*
 * Protocol-buffer message with an optional int32 field 1, repeated message fields 2 and 3,
 * optional bool fields 4 and 5, and extensions held by the base class. mergeFrom reads tags from a
 * ProtoReader, adding to the repeated arrays and overwriting scalars. writeTo and
 * computeSerializedSize walk the fields in the same order and skip null scalars and null array
 * elements, so the computed size matches the bytes written. equals and hashCode cover every field
 * and treat null and empty extensions alike.
 */
package unnamed;

import java.io.IOException;

public final class ProtoConfigMessage extends ExtendableMessage<ProtoConfigMessage>
{
    /**
     * Field 1.
     */
    public Integer number = null;
    /**
     * Repeated field 2.
     */
    public OptionalFieldsMessage[] keys;

    /**
     * Repeated field 3.
     */
    public ConfigEntry[] entries;

    /**
     * Field 4.
     */
    public Boolean flagOne = null;

    /**
     * Field 5.
     */
    public Boolean flagTwo = null;

    public static volatile ProtoConfigMessage[] cachedInstances;

    /**
     * A new message has null scalars and both repeated fields set to shared zero-length arrays,
     * created lazily with double-checked locking on ProtoArrays.LOCK so all messages reuse one
     * empty array per element type.
     */
    public ProtoConfigMessage()
    {
        if (OptionalFieldsMessage.EMPTY_ARRAY == null)
        {
            synchronized (ProtoArrays.LOCK)
            {
                if (OptionalFieldsMessage.EMPTY_ARRAY == null)
                {
                    OptionalFieldsMessage.EMPTY_ARRAY = new OptionalFieldsMessage[0];
                }
            }
        }

        keys = OptionalFieldsMessage.EMPTY_ARRAY;

        if (ConfigEntry.EMPTY_ARRAY == null)
        {
            synchronized (ProtoArrays.LOCK)
            {
                if (ConfigEntry.EMPTY_ARRAY == null)
                {
                    ConfigEntry.EMPTY_ARRAY = new ConfigEntry[0];
                }
            }
        }

        entries = ConfigEntry.EMPTY_ARRAY;
        flagOne = null;
        flagTwo = null;

        extensions = null;
        memoizedSize = -1;
    }

    /**
     * Each tag is the field number times 8 plus the wire type: 8 is field 1 as a varint, 18 and 26
     * are fields 2 and 3 length-delimited, and 32 and 40 are fields 4 and 5 as varints. Tag 0 ends
     * the input and returns this, and a repeated scalar field overwrites its earlier value.
     */
    @Override
    public final ProtoMessage mergeFrom(ProtoReader reader) throws IOException
    {
        int manyCounts;
        int valueCounts;

        while (true)
        {
            int i = reader.readTag();
            if (i == 0)
            {
                return this;
            }

            if (i != 8)
            {
                if (i == 18)
                {
                    // The array grows by the count ProtoUtil reports for this tag, after any
                    // existing keys, so repeated merges append. Example: 2 existing keys and a
                    // count of 3 give a 5-slot array; slots 2 and 3 are each read and followed by
                    // readTag to step past the next element's tag, while slot 4 is read without
                    // one, leaving the next tag to the outer loop.
                    valueCounts = ProtoUtil.getRepeatedFieldArrayLength(reader, 18);
                    if (keys == null)
                    {
                        manyCounts = 0;
                    }
                    else
                    {
                        manyCounts = keys.length;
                    }
                    OptionalFieldsMessage[] newArray = new OptionalFieldsMessage[valueCounts + manyCounts];
                    if (manyCounts != 0)
                    {
                        System.arraycopy(keys, 0, newArray, 0, manyCounts);
                    }
                    for (; manyCounts < newArray.length - 1; manyCounts++)
                    {
                        newArray[manyCounts] = new OptionalFieldsMessage();
                        reader.readMessage(newArray[manyCounts]);
                        reader.readTag();
                    }
                    newArray[manyCounts] = new OptionalFieldsMessage();
                    reader.readMessage(newArray[manyCounts]);
                    keys = newArray;
                }
                else if (i == 26)
                {
                    // Same append scheme as field 2, but for ConfigEntry elements.
                    valueCounts = ProtoUtil.getRepeatedFieldArrayLength(reader, 26);
                    if (entries == null)
                    {
                        manyCounts = 0;
                    }
                    else
                    {
                        manyCounts = entries.length;
                    }
                    ConfigEntry[] newArray2 = new ConfigEntry[valueCounts + manyCounts];
                    if (manyCounts != 0)
                    {
                        System.arraycopy(entries, 0, newArray2, 0, manyCounts);
                    }
                    for (; manyCounts < newArray2.length - 1; manyCounts++)
                    {
                        newArray2[manyCounts] = new ConfigEntry();
                        reader.readMessage(newArray2[manyCounts]);
                        reader.readTag();
                    }
                    newArray2[manyCounts] = new ConfigEntry();
                    reader.readMessage(newArray2[manyCounts]);
                    entries = newArray2;
                }
                else if (i == 32)
                {
                    flagOne = reader.readBool();
                }
                else if (i != 40)
                {
                    if (!storeUnknownField(reader, i))
                    {
                        return this;
                    }
                }
                else
                {
                    flagTwo = reader.readBool();
                }
            }
            else
            {
                number = reader.readInt32();
            }
        }
    }

    /**
     * Fields are written in number order, and the base writeTo adds extensions last.
     */
    @Override
    public final void writeTo(ProtoWriter writer) throws IOException
    {
        if (number != null)
        {
            writer.writeInt32(1, number);
        }
        // Null elements are skipped, so they never reach the output.
        if (keys != null && keys.length > 0)
        {
            for (int i = 0; i < keys.length; i++)
            {
                OptionalFieldsMessage optionalFieldsMessage = keys[i];
                if (optionalFieldsMessage != null)
                {
                    writer.writeMessage(2, optionalFieldsMessage);
                }
            }
        }
        if (entries != null && entries.length > 0)
        {
            for (int i = 0; i < entries.length; i++)
            {
                ConfigEntry e = entries[i];
                if (e != null)
                {
                    writer.writeMessage(3, e);
                }
            }
        }
        if (flagOne != null)
        {
            writer.writeBool(4, flagOne);
        }
        if (flagTwo != null)
        {
            writer.writeBool(5, flagTwo);
        }

        super.writeTo(writer);
    }

    /**
     * Must stay in step with writeTo, because the same null checks decide which fields are
     * counted.
     */
    @Override
    public final int computeSerializedSize()
    {
        int size = super.computeSerializedSize();
        if (number != null)
        {
            size += ProtoWriter.computeInt32Size(1, number);
        }
        if (keys != null && keys.length > 0)
        {
            for (int i = 0; i < keys.length; i++)
            {
                OptionalFieldsMessage optionalFieldsMessage = keys[i];
                if (optionalFieldsMessage != null)
                {
                    size = size + ProtoWriter.computeMessageSize(2, optionalFieldsMessage);
                }
            }
        }

        if (entries != null && entries.length > 0)
        {
            for (int i = 0; i < entries.length; i++)
            {
                ConfigEntry e = entries[i];
                if (e != null)
                {
                    size += ProtoWriter.computeMessageSize(3, e);
                }
            }
        }
        // A bool costs its tag plus one varint byte, whatever its value.
        if (flagOne != null)
        {
            flagOne.booleanValue();
            size += ProtoWriter.computeTagSize(4) + 1;
        }
        if (flagTwo != null)
        {
            flagTwo.booleanValue();
            size += ProtoWriter.computeTagSize(5) + 1;
        }
        return size;
    }

    /**
     * Repeated fields are compared with ProtoArrays.arraysEqual, and each scalar treats null as a
     * value distinct from any set value.
     */
    @Override
    public final boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (!(o instanceof ProtoConfigMessage))
        {
            return false;
        }
        ProtoConfigMessage other = (ProtoConfigMessage)o;
        if (number == null)
        {
            if (other.number != null)
            {
                return false;
            }
        }
        else if (!number.equals(other.number))
        {
            return false;
        }
        if (!ProtoArrays.arraysEqual(keys, other.keys))
        {
            return false;
        }
        if (!ProtoArrays.arraysEqual(entries, other.entries))
        {
            return false;
        }
        if (flagOne == null)
        {
            if (other.flagOne != null)
            {
                return false;
            }
        }
        else if (!flagOne.equals(other.flagOne))
        {
            return false;
        }
        if (flagTwo == null)
        {
            if (other.flagTwo != null)
            {
                return false;
            }
        }
        else if (!flagTwo.equals(other.flagTwo))
        {
            return false;
        }
        // Null and empty extension maps count as equal.
        if (extensions == null || extensions.isEmpty())
        {
            return (other.extensions == null || other.extensions.isEmpty());
        }
        else
        {
            return extensions.equals(other.extensions);
        }
    }

    /**
     * Starts from HashUtils.combineHash of the class, then folds in each field in declaration
     * order, multiplying by 31 at each step. Extensions are added only when non-empty, so two
     * messages that equals accepts because one has null and the other empty extensions get the
     * same hash.
     */
    @Override
    public final int hashCode()
    {
        int result = HashUtils.combineHash(ProtoConfigMessage.class, 527, 31);
        int sum = (result + (number == null ? 0 : number.hashCode())) * 31;

        sum = (sum + ProtoArrays.arrayHash(keys)) * 31;
        sum = (sum + ProtoArrays.arrayHash(entries)) * 31;

        sum = (sum + (flagOne == null ? 0 : flagOne.hashCode())) * 31;
        sum = (sum + (flagTwo == null ? 0 : flagTwo.hashCode())) * 31;
        if (extensions != null && !extensions.isEmpty())
        {
            return sum + extensions.hashCode();
        }
        return sum;
    }
}
