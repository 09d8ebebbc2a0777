/*
 * Holds a protobuf-style message with four optional fields: an int version (field 1), two nested
 * RepeatedFieldsMessage values (fields 2 and 3) and a bool (field 4). A null value means the field
 * is absent. mergeFrom reads tags until the input ends. writeTo and computeSerializedSize cover
 * only the non-null fields, in field order, plus what the base class holds. equals and hashCode
 * compare the same fields and the extensions, treating an empty map like none.
 */
package unnamed;

import java.io.IOException;

public final class ProtoOptionalMessage extends ExtendableMessage<ProtoOptionalMessage>
{

    public Integer version = null;
    public RepeatedFieldsMessage primary = null;
    public RepeatedFieldsMessage secondary = null;
    public Boolean enabled = null;

    public static volatile ProtoOptionalMessage[] emptyArray;

    public ProtoOptionalMessage()
    {
        extensions = null;
        memoizedSize = -1;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader input) throws IOException
    {
        while (true)
        {
            // Each tag is field number times 8 plus wire type. So 8 is field 1 as a varint, 18 is
            // field 2 length-delimited (2*8+2), 26 is field 3 (3*8+2) and 32 is field 4 as a
            // varint.
            int tag = input.readTag();
            switch (tag)
            {
                // A tag of 0 marks the end of the input, so the merged message is returned.
                case 0:
                    return this;
                case 8:
                    version = input.readInt32();
                    continue;
                case 18:
                    // An existing nested message is merged into, not replaced, so repeated
                    // occurrences of field 2 combine; field 3 works the same way.
                    if (primary == null)
                    {
                        primary = new RepeatedFieldsMessage();
                    }
                    input.readMessage(primary);
                    continue;
                case 26:
                    if (secondary == null)
                    {
                        secondary = new RepeatedFieldsMessage();
                    }
                    input.readMessage(secondary);
                    continue;
                case 32:
                    enabled = input.readBool();
                    continue;
            }
            // The base class keeps any other tag as an unknown field; if that call returns false,
            // parsing stops with what was read so far.
            if (!storeUnknownField(input, tag))
            {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(ProtoWriter output) throws IOException
    {
        if (version != null)
        {
            output.writeInt32(1, version);
        }
        if (primary != null)
        {
            output.writeMessage(2, primary);
        }
        if (secondary != null)
        {
            output.writeMessage(3, secondary);
        }
        if (enabled != null)
        {
            output.writeBool(4, enabled);
        }
        // The base class writes its stored extra data after the four fields, matching the base
        // size counted first in computeSerializedSize.
        super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize()
    {
        int size = super.computeSerializedSize();
        if (version != null)
        {
            size += ProtoWriter.computeInt32Size(1, version);
        }
        if (primary != null)
        {
            size += ProtoWriter.computeMessageSize(2, primary);
        }
        if (secondary != null)
        {
            size += ProtoWriter.computeMessageSize(3, secondary);
        }
        if (enabled != null)
        {
            enabled.booleanValue();
            // A bool always encodes as one byte after its tag, so field 4 costs 1 tag byte plus 1,
            // giving 2 bytes.
            size += ProtoWriter.computeTagSize(4) + 1;
        }
        return size;
    }

    @Override
    public final boolean equals(Object object)
    {
        if (object == this)
        {
            return true;
        }
        if (!(object instanceof ProtoOptionalMessage))
        {
            return false;
        }
        ProtoOptionalMessage protoOptionalMessage = (ProtoOptionalMessage)object;
        if (version == null)
        {
            if (protoOptionalMessage.version != null)
            {
                return false;
            }
        }
        else if (!version.equals(protoOptionalMessage.version))
        {
            return false;
        }
        if (primary == null)
        {
            if (protoOptionalMessage.primary != null)
            {
                return false;
            }
        }
        else if (!primary.equals(protoOptionalMessage.primary))
        {
            return false;
        }
        if (secondary == null)
        {
            if (protoOptionalMessage.secondary != null)
            {
                return false;
            }
        }
        else if (!secondary.equals(protoOptionalMessage.secondary))
        {
            return false;
        }
        if (enabled == null)
        {
            if (protoOptionalMessage.enabled != null)
            {
                return false;
            }
        }
        else if (!enabled.equals(protoOptionalMessage.enabled))
        {
            return false;
        }
        // Null and empty extension maps compare equal, so they do not make two messages differ.
        if (extensions == null || extensions.isEmpty())
        {
            return protoOptionalMessage.extensions == null || protoOptionalMessage.extensions.isEmpty();
        }
        return extensions.equals(protoOptionalMessage.extensions);
    }

    @Override
    public final int hashCode()
    {
        // HashUtils builds the seed from the class and two constants; each later field is folded
        // in with the usual multiply-by-31 step.
        int hash = HashUtils.combineHash(ProtoOptionalMessage.class, 0x020F, 0x1F);
        hash = hash + (version == null ? 0 : version.hashCode());
        hash = hash * 31 + (primary == null ? 0 : primary.hashCode());
        hash = hash * 31 + (secondary == null ? 0 : secondary.hashCode());
        hash = hash * 31 + (enabled == null ? 0 : enabled.hashCode());
        // Empty extensions hash as 0 like null ones, keeping hashCode consistent with equals.
        return hash * 31 + (extensions == null || (extensions.isEmpty()) ? 0 : extensions.hashCode());
    }

}
