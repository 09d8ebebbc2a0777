/*
 * Stores raw protobuf-style fields in parallel tags and values arrays, counted by count. Wire type
 * 0 holds a Long varint, 1 a Long fixed64, 2 a ByteString, 3 a nested UnknownFieldSet2 group and 5
 * an Integer fixed32. Fields can be added only while mutable. getSerializedSize caches its result,
 * and writeTo emits each field in insertion order. equals and hashCode look at only the first
 * count entries.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

public final class UnknownFieldSet2 {
    /**
     * Shared immutable empty set with zero-length arrays; addField on it throws
     * UnsupportedOperationException.
     */
    public static final UnknownFieldSet2 EMPTY = new UnknownFieldSet2(0, new int[0], new Object[0], false);
    public int count;
    /**
     * -1 means the size has not been computed yet; getSerializedSize fills it in.
     */
    public int memoizedSize;
    public boolean mutable;
    /**
     * tags[i] pairs with valuesField[i] for i below count; entries beyond count are unused
     * capacity.
     */
    public int[] tags;
    public Object[] valuesField;

    public UnknownFieldSet2() {
        // A fresh set is mutable, with room for 8 fields before the arrays grow.
        this(0, new int[8], new Object[8], true);
    }

    public UnknownFieldSet2(int count, int[] tags, Object[] values, boolean mutable) {
        this.memoizedSize = -1;
        this.count = count;
        this.tags = tags;
        this.valuesField = values;
        this.mutable = mutable;
    }

    public static UnknownFieldSet2 newMutableInstance() {
        return new UnknownFieldSet2();
    }

    // A tag holds the field number in its upper bits and the wire type in its lowest three bits.
    public static void writeField(int tag, Object value, MessageWriter writer) throws IOException {
        // Example: tag 26 is field 3 with wire type 2, since 26 = 3 << 3 | 2.
        int fieldNumber = tag >>> 3;
        int wireType = tag & 7;
        // The value's class must match its wire type, or the cast throws ClassCastException. Wire
        // types 4, 6 and 7 end in a RuntimeException.
        if (wireType != 0) {
            if (wireType != 1) {
                if (wireType != 2) {
                    if (wireType != 3) {
                        if (wireType == 5) {
                            ((CodedMessageWriter) writer).output.writeFixed32(fieldNumber, (Integer) value);
                        } else {
                            throw new RuntimeException(
                                    new InvalidWireTypeException("Protocol message tag had invalid wire type."));
                        }
                    } else {
                        // A group is written as a start tag with wire type 3, the nested set's
                        // fields, then an end tag with wire type 4.
                        CodedMessageWriter codedWriter = (CodedMessageWriter) writer;
                        codedWriter.output.writeTag(fieldNumber, 3);
                        ((UnknownFieldSet2) value).writeTo(writer);
                        codedWriter.output.writeTag(fieldNumber, 4);
                    }
                } else {
                    ((CodedMessageWriter) writer).output.writeBytes(fieldNumber, (ByteString) value);
                }
            } else {
                ((CodedMessageWriter) writer).output.writeFixed64(fieldNumber, (Long) value);
            }
        } else {
            ((CodedMessageWriter) writer).output.writeUInt64(fieldNumber, (Long) value);
        }
    }

    public final int getSerializedSize() {
        int size = this.memoizedSize;
        // The cached size is returned as is once computed.
        if (size != -1) {
            return size;
        }

        int total = 0;
        for (int index = 0; index < this.count; ++index) {
            int tag = this.tags[index];
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            int fieldSize;
            if (wireType != 0) {
                if (wireType != 1) {
                    if (wireType != 2) {
                        if (wireType == 3) {
                            // A group is framed by a start tag and an end tag.
                            int tagSize = CodedOutput.computeTagSize(fieldNumber) << 1;
                            // A group's size is its nested set's size (computed recursively and
                            // cached there) plus both tags.
                            total = ((UnknownFieldSet2) this.valuesField[index]).getSerializedSize() + tagSize + total;
                            continue;
                        }
                        // Wire types 4, 6 and 7 throw IllegalStateException here.
                        if (wireType != 5) {
                            throw new IllegalStateException(
                                    new InvalidWireTypeException("Protocol message tag had invalid wire type."));
                        }
                        ((Integer) this.valuesField[index]).intValue();
                        // A fixed32 size depends only on the field number; the cast above only
                        // checks the value's type.
                        fieldSize = CodedOutput.computeFixed32Size(fieldNumber);
                    } else {
                        fieldSize = CodedOutput.computeBytesSize(fieldNumber, (ByteString) this.valuesField[index]);
                    }
                } else {
                    ((Long) this.valuesField[index]).longValue();
                    // Likewise, a fixed64 size depends only on the field number.
                    fieldSize = CodedOutput.computeFixed64Size(fieldNumber);
                }
            } else {
                fieldSize = CodedOutput.computeUInt64Size(fieldNumber, (Long) this.valuesField[index]);
            }
            total = fieldSize + total;
        }

        this.memoizedSize = total;
        return total;
    }

    public final void addField(int tag, Object value) {
        if (this.mutable) {
            int currentCount = this.count;
            // When the arrays are full they grow by 8 if fewer than 4 entries are held, otherwise
            // by half: 8 slots become 12, then 18.
            if (currentCount == this.tags.length) {
                int growth;
                if (currentCount < 4) {
                    growth = 8;
                } else {
                    growth = currentCount >> 1;
                }

                int newLength = currentCount + growth;
                this.tags = Arrays.copyOf(this.tags, newLength);
                this.valuesField = Arrays.copyOf(this.valuesField, newLength);
            }

            int[] currentTags = this.tags;
            int position = this.count;
            currentTags[position] = tag;
            this.valuesField[position] = value;
            this.count = position + 1;
        } else {
            // Immutable sets, such as EMPTY, reject every add.
            throw new UnsupportedOperationException();
        }
    }

    public final void writeTo(MessageWriter writer) throws IOException {
        // An empty set writes nothing and returns before the writer is checked for null.
        if (this.count == 0) {
            return;
        }

        Objects.requireNonNull(writer);

        for (int index = 0; index < this.count; ++index) {
            // Repeated tags are each written, in the order they were added.
            writeField(this.tags[index], this.valuesField[index], writer);
        }
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (this == other) {
            return true;
        }

        if (other == null) {
            return false;
        }

        if (other instanceof UnknownFieldSet2) {
            UnknownFieldSet2 that = (UnknownFieldSet2) other;
            int ownCount = this.count;
            // Sets are equal only with the same count, the same tags in the same order, and
            // pairwise equal values; spare capacity is ignored.
            if (ownCount == that.count) {
                int[] ownTags = this.tags;
                int[] otherTags = that.tags;
                boolean equal = true;
                for (int index = 0; index < ownCount; ++index) {
                    if (ownTags[index] != otherTags[index]) {
                        equal = false;
                        break;
                    }
                }

                if (equal) {
                    Object[] ownValues = this.valuesField;
                    Object[] otherValues = that.valuesField;
                    equal = true;
                    int valueCount = this.count;

                    for (int index = 0; index < valueCount; ++index) {
                        // Values are compared with equals, so a null value stored in this set
                        // throws NullPointerException here.
                        if (!ownValues[index].equals(otherValues[index])) {
                            equal = false;
                            break;
                        }
                    }

                    if (!equal) {
                        result = false;
                    }

                    return result;
                }
            }

            return false;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int ownCount = this.count;
        // Mixes the count, the tags and the value hashes over the same count entries that equals
        // uses. An empty set hashes to (527 × 31 + 17) × 31 + 17 = 506991.
        int hash = (ownCount + 527) * 31;
        int[] ownTags = this.tags;
        int partialHash = 17;

        int index;
        for (index = 0; index < ownCount; ++index) {
            partialHash = partialHash * 31 + ownTags[index];
        }

        hash = (hash + partialHash) * 31;
        Object[] ownValues = this.valuesField;
        index = this.count;
        partialHash = 17;

        for (int position = 0; position < index; ++position) {
            partialHash = partialHash * 31 + ownValues[position].hashCode();
        }

        return hash + partialHash;
    }
}
