/*
 * Adapts UnknownFieldSet to the UnknownFieldSetSchema operations, storing each unknown field as a
 * protobuf wire tag plus its value in the set's parallel tags and values arrays. Builders are
 * mutable sets created with room for 8 entries. toImmutable and makeImmutable clear the mutable
 * flag, and toBuilder swaps a message's shared EMPTY set for a fresh one before returning it.
 * mergeFrom builds a new set rather than changing either input.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class UnknownFieldSchema extends UnknownFieldSetSchema {

    /**
     * Tags follow the wire format (fieldNumber << 3) | wireType, with varint 0, fixed64 1,
     * length-delimited 2, start group 3 and fixed32 5. For example, field 5 length-delimited gives
     * 42.
     */
    @Override
    public final void addVarint(Object obj, int i, long j) {
        ((UnknownFieldSet) obj).addField(i << 3, j);
    }

    @Override
    public final void addGroup(Object obj, int i, Object obj2) {
        ((UnknownFieldSet) obj).addField((i << 3) | 3, (UnknownFieldSet) obj2);
    }

    @Override
    public final void addLengthDelimited(Object obj, int i, ByteString2 byteString) {
        ((UnknownFieldSet) obj).addField((i << 3) | 2, byteString);
    }

    @Override
    public final void addFixed64(Object obj, int i, long j) {
        ((UnknownFieldSet) obj).addField((i << 3) | 1, j);
    }

    @Override
    public final void addFixed32(Object obj, int i, int i2) {
        ((UnknownFieldSet) obj).addField((i << 3) | 5, i2);
    }

    @Override
    public final void writeTo(Object obj, ProtoWriter protoWriter) throws IOException {
        ((UnknownFieldSet) obj).writeTo(protoWriter);
    }

    @Override
    public final void writeAsMessageSet(Object obj, ProtoWriter protoWriter) throws IOException {
        UnknownFieldSet unknownFieldSetLite = (UnknownFieldSet) obj;
        for (int i = 0; i < unknownFieldSetLite.count; i++) {
            // The unsigned shift drops the three wire-type bits to recover the field number for
            // the message-set item.
            int fieldNumber = unknownFieldSetLite.tags[i] >>> 3;
            Object value = unknownFieldSetLite.values[i];
            ((CodedOutputWriter) protoWriter).writeMessageSetItem(fieldNumber, value);
        }
    }

    @Override
    public final int getSerializedSizeAsMessageSet(Object obj) {
        UnknownFieldSet unknownFieldSetLite = (UnknownFieldSet) obj;
        // A memoizedSize of -1 means the size has not been computed yet; any other value is
        // returned as the cached size.
        int i = unknownFieldSetLite.memoizedSize;
        if (i != -1) {
            return i;
        }
        int i2 = 0;
        for (int i3 = 0; i3 < unknownFieldSetLite.count; i3++) {
            int i4 = unknownFieldSetLite.tags[i3] >>> 3;
            // Each value must be a ByteString2 here, or the cast throws ClassCastException.
            ByteString2 byteString = (ByteString2) unknownFieldSetLite.values[i3];
            // Counts the item's group start and end tags, both on field 1, then field 2 carrying
            // the type id and field 3 carrying the bytes.
            int i5 = CodedSizes.computeTagSize(1) << 1;
            int i6 = CodedSizes.computeUInt32Size(2, i4) + i5;
            i2 += CodedSizes.computeBytesSize(3, byteString) + i6;
        }
        unknownFieldSetLite.memoizedSize = i2;
        return i2;
    }

    @Override
    public final int getSerializedSize(Object obj) {
        return ((UnknownFieldSet) obj).getSerializedSize();
    }

    @Override
    public final boolean shouldDiscardUnknownField(ProtoReader protoReader) {
        // Unknown fields are always kept while parsing.
        return false;
    }

    @Override
    public final Object toImmutable(Object obj) {
        UnknownFieldSet unknownFieldSetLite = (UnknownFieldSet) obj;
        unknownFieldSetLite.mutable = false;
        return unknownFieldSetLite;
    }

    @Override
    public final Object toMessage(Object obj) {
        return ((GeneratedMessage) obj).unknownFields;
    }

    @Override
    public final Object toBuilder(Object obj) {
        GeneratedMessage generatedMessageLite = (GeneratedMessage) obj;
        UnknownFieldSet unknownFieldSetLite = generatedMessageLite.unknownFields;
        // EMPTY is a shared instance, so a fresh mutable set replaces it on the message before any
        // field is added.
        if (unknownFieldSetLite == UnknownFieldSet.EMPTY) {
            UnknownFieldSet newUnknownField = new UnknownFieldSet(0, new int[8], new Object[8], true);
            generatedMessageLite.unknownFields = newUnknownField;
            return newUnknownField;
        }
        return unknownFieldSetLite;
    }

    @Override
    public final void setToMessage(Object obj, Object obj2) {
        ((GeneratedMessage) obj).unknownFields = (UnknownFieldSet) obj2;
    }

    @Override
    public final void setBuilderToMessage(Object obj, Object obj2) {
        ((GeneratedMessage) obj).unknownFields = (UnknownFieldSet) obj2;
    }

    @Override
    public final Object mergeFrom(Object obj, Object obj2) {
        UnknownFieldSet unknownFieldSetLite = (UnknownFieldSet) obj;
        UnknownFieldSet unknownFieldSetLite2 = (UnknownFieldSet) obj2;
        // Merging in EMPTY returns the first set itself, not a copy.
        if (unknownFieldSetLite2.equals(UnknownFieldSet.EMPTY)) {
            return unknownFieldSetLite;
        }
        int i = unknownFieldSetLite.count + unknownFieldSetLite2.count;
        int[] copyOf = Arrays.copyOf(unknownFieldSetLite.tags, i);
        // The second set's entries follow the first's: counts 2 and 3 give a set of 5, with the
        // second's tags at indexes 2 to 4.
        System.arraycopy(unknownFieldSetLite2.tags, 0, copyOf, unknownFieldSetLite.count, unknownFieldSetLite2.count);
        Object[] copyOf2 = Arrays.copyOf(unknownFieldSetLite.values, i);
        System.arraycopy(unknownFieldSetLite2.values, 0, copyOf2, unknownFieldSetLite.count, unknownFieldSetLite2.count);
        // The result is mutable; only the arrays are new, and the value objects are shared with
        // the inputs.
        return new UnknownFieldSet(i, copyOf, copyOf2, true);
    }

    @Override
    public final void makeImmutable(Object obj) {
        ((GeneratedMessage) obj).unknownFields.mutable = false;
    }

    @Override
    public final Object newBuilder() {
        return new UnknownFieldSet(0, new int[8], new Object[8], true);
    }
}
