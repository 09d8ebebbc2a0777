/*
 * A protocol-buffer message with four optional fields, numbered 1 to 4, plus extension support
 * from ExtendableMessage. Null marks an absent field. mergeFrom fills fields from a ProtoReader
 * one tag at a time, and writeTo emits only the non-null fields, then the extensions.
 * computeSerializedSize adds up the same fields, so it matches what writeTo produces. equals and
 * hashCode compare all four fields and treat a null extension map and an empty one alike.
 */
package unnamed;

import java.io.IOException;

/**
 * A message with extensions.
 */
public final class WireMessage extends ExtendableMessage<WireMessage> {
    /** 1 */
    public MatchRule sessionInfo = null;
    /** 2 */
    public ComparisonFilter deviceInfo = null;
    /** 3 */
    public Boolean flag = null;
    /** 4 */
    public String comment = null;

    public static volatile WireMessage[] EMPTY_ARRAY;

    public WireMessage() {
        // Starts with no extension map, which equals and hashCode treat the same as an empty one.
        extensions = null;
        // memoizedSize starts at -1, a value no real serialized size can take.
        memoizedSize = -1;
    }

    @Override
    public final ProtoMessage mergeFrom(final ProtoReader input) throws IOException {
        while (true) {
            // Each tag is the field number shifted left by 3, plus the wire type: 10 is field 1
            // length-delimited, 18 is field 2 length-delimited, 24 is field 3 as a varint, and 34
            // is field 4 length-delimited. Tag 0 means the input is finished.
            final int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unrecognized tags go to storeUnknownField; when it returns false, parsing
                    // stops and the partly filled message is returned.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    // An existing nested message is reused, so a later occurrence of field 1 is
                    // read into the same object.
                    if (sessionInfo == null) sessionInfo = new MatchRule();
                    input.readMessage(sessionInfo);
                    break;
                case 18:
                    if (deviceInfo == null) deviceInfo = new ComparisonFilter();
                    input.readMessage(deviceInfo);
                    break;
                case 24:
                    // Scalars are overwritten, so the last occurrence wins.
                    flag = input.readBool();
                    break;
                case 34:
                    comment = input.readString();
                    break;
            }
        }
    }

    @Override
    public final void writeTo(final ProtoWriter output)
            throws IOException {
        if (sessionInfo != null) {
            output.writeMessage(1, sessionInfo);
        }
        if (deviceInfo != null) {
            output.writeMessage(2, deviceInfo);
        }
        if (flag != null) {
            output.writeBool(3, flag);
        }
        if (comment != null) {
            output.writeString(4, comment);
        }
        // Extensions are written after the declared fields.
        super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (sessionInfo != null) {
            size += ProtoWriter.computeMessageSize(1, sessionInfo);
        }
        if (deviceInfo != null) {
            size += ProtoWriter.computeMessageSize(2, deviceInfo);
        }
        if (flag != null) {
            // A bool is a one-byte varint, so its size is the tag size plus 1.
            size += ProtoWriter.computeTagSize(3) + 1;
        }
        if (comment != null) {
            size += ProtoWriter.computeStringSize(4, comment);
        }
        return size;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WireMessage)) {
            return false;
        }
        final WireMessage other = (WireMessage) obj;
        if (sessionInfo == null) {
            if (other.sessionInfo != null) {
                return false;
            }
        } else if (!sessionInfo.equals(other.sessionInfo)) {
            return false;
        }
        if (deviceInfo == null) {
            if (other.deviceInfo != null) {
                return false;
            }
        } else if (!deviceInfo.equals(other.deviceInfo)) {
            return false;
        }
        if (flag == null) {
            if (other.flag != null) {
                return false;
            }
        } else if (!flag.equals(other.flag)) {
            return false;
        }
        if (comment == null) {
            if (other.comment != null) {
                return false;
            }
        } else if (!comment.equals(other.comment)) {
            return false;
        }
        // A null extension map and an empty one count as equal, matching hashCode, which maps both
        // to 0.
        if (extensions == null || extensions.isEmpty()) { return other.extensions == null || other.extensions.isEmpty(); }
        return extensions.equals(other.extensions);
    }

    @Override
    public final int hashCode() {
        // Seeding with the class name's hash sets this type's result apart; each field is then
        // folded in with a factor of 31, and a null field counts as 0.
        int hashCode = WireMessage.class.getName().hashCode() + 527;
        hashCode = hashCode * 31 + (sessionInfo == null ? 0 : sessionInfo.hashCode());
        hashCode = hashCode * 31 + (deviceInfo == null ? 0 : deviceInfo.hashCode());
        hashCode = hashCode * 31 + (flag == null ? 0 : flag.hashCode());
        hashCode = hashCode * 31 + (comment == null ? 0 : comment.hashCode());
        hashCode = hashCode * 31 + (extensions == null || extensions.isEmpty() ? 0 : extensions.hashCode());
        return hashCode;
    }
}
