/*
 * Message type whose only content is its unknownFields. Cloning, writing and size come from
 * MessageBase. Equality and hashing treat null unknownFields the same as empty ones.
 */
package unnamed;

import java.io.IOException;

public final class DefaultMessage extends MessageBase implements Cloneable {
    public static volatile DefaultMessage[] EMPTY_ARRAY;

    @Override
    public final Object clone() throws CloneNotSupportedException {
        try {
            // A CloneNotSupportedException here becomes an AssertionError instead of reaching the
            // caller.
            return (DefaultMessage) super.copyAsMessage();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public DefaultMessage() {
        this.unknownFields = null;
        this.memoizedSize = -1;
    }

    @Override
    public final void writeTo(CodedOutput output) throws IOException {
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DefaultMessage)) {
            return false;
        }
        DefaultMessage other = (DefaultMessage) o;
        SparseObjectArray2 fields = this.unknownFields;
        // When this message has unknown fields, equality depends on comparing them with the
        // other's.
        if (fields != null && !fields.isEmpty()) {
            return this.unknownFields.equals(other.unknownFields);
        }
        SparseObjectArray2 otherFields = other.unknownFields;
        // With none here, the other is equal only if its unknown fields are also null or empty.
        return otherFields == null || otherFields.isEmpty();
    }

    @Override
    public final int getSerializedSize() {
        return super.getSerializedSize();
    }

    @Override
    public final MessageLite copyAsLite() throws CloneNotSupportedException {
        return (DefaultMessage) clone();
    }

    @Override
    public final MessageBase copyAsMessage() throws CloneNotSupportedException {
        return (DefaultMessage) clone();
    }

    @Override
    public final int hashCode() {
        int hashCode;
        // Seeds with 17*31 = 527 plus the class-name hash and multiplies by 31 twice, adding 0
        // each time. It then adds the unknown-fields hash, taken as 0 when null or empty so that
        // equal messages hash alike.
        int hashCode2 = ((DefaultMessage.class.getName().hashCode() + 527) * 31) + 0;
        int hashCode3 = (hashCode2 * 31) + 0;
        SparseObjectArray2 fields = this.unknownFields;
        if (fields == null || fields.isEmpty()) {
            hashCode = 0;
        } else {
            hashCode = this.unknownFields.hashCode();
        }
        return (hashCode3 * 31) + hashCode;
    }
}
