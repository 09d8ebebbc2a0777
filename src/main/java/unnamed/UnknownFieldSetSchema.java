/*
 * Abstract schema for storing protobuf unknown fields in a builder type B that produces a
 * field-set type T. Subclasses supply storage, size, merge and write operations. parseField is the
 * one concrete method: it reads one field from a FieldReader by wire type and dispatches to the
 * matching add method, recursing for groups.
 */
package unnamed;

import java.io.IOException;

public abstract class UnknownFieldSetSchema<T, B> {
    public abstract void addFixed32(B builder, int fieldNumber, int value);

    public abstract void addFixed64(B builder, int fieldNumber, long value);

    public abstract void addGroup(B builder, int fieldNumber, T group);

    public abstract void addLengthDelimited(B builder, int fieldNumber, ByteString2 byteString2);

    public abstract void addVarint(B builder, int fieldNumber, long value);

    public abstract B getBuilderFromMessage(Object obj);

    public abstract int getSerializedSize(T fields);

    public abstract int getSerializedSizeAsMessageSet(T fields);

    public abstract T getFromMessage(Object obj);

    public abstract B newBuilder();

    public abstract void setToMessage(Object obj, T fields);

    public abstract void attachBuilder(Object obj, B builder);

    public abstract T build(B builder);

    public abstract T merge(T first, T second);

    public abstract boolean shouldDiscardUnknownField(FieldReader reader);

    public abstract void makeImmutable(Object obj);

    public abstract void writeAsMessageSet(T fields, MessageWriter writer) throws IOException;

    public abstract void writeTo(T fields, MessageWriter writer) throws IOException;

    /**
     * Returns false only for an end-group tag, which tells a recursive caller that its group has
     * closed.
     */
    public final boolean parseField(B builder, FieldReader reader) throws IOException {
        int tag = reader.tag;
        int fieldNumber = tag >>> 3;
        // Wire types follow the protobuf encoding: 0 varint, 1 fixed64, 2 length-delimited, 3
        // start group, 4 end group and 5 fixed32.
        int wireType = tag & 7;
        if (wireType == 0) {
            addVarint(builder, fieldNumber, reader.readVarint64());
            return true;
        } else if (wireType == 1) {
            addFixed64(builder, fieldNumber, reader.readFixed64());
            return true;
        } else if (wireType == 2) {
            addLengthDelimited(builder, fieldNumber, reader.readBytes());
            return true;
        } else if (wireType == 3) {
            B groupBuilder = newBuilder();
            // The matching end tag uses the same field number with wire type 4. For example, field
            // 7 expects 7 << 3 | 4 = 60.
            int endTag = (fieldNumber << 3) | 4;
            // Nested fields are read until input ends (Integer.MAX_VALUE) or a nested call returns
            // false on an end-group tag.
            while (reader.nextField() != Integer.MAX_VALUE && parseField(groupBuilder, reader)) {
            }
            // The group is added only if the tag that stopped the loop is this group's own end
            // tag.
            if (endTag == reader.tag) {
                addGroup(builder, fieldNumber, build(groupBuilder));
                return true;
            }
            throw ErrorMessages.invalidEndTag();
        } else if (wireType != 4) {
            if (wireType == 5) {
                addFixed32(builder, fieldNumber, reader.readFixed32());
                return true;
            }
            // Wire types 6 and 7 are not defined in the encoding and are rejected.
            throw ErrorMessages.invalidWireType();
        } else {
            return false;
        }
    }
}
