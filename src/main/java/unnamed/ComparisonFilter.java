/*
 * Protocol-buffer message with five optional fields: a comparison type restricted to 0–4, a
 * boolean and three strings, each null when absent. mergeFrom reads tagged fields until tag 0.
 * writeTo emits the set fields in field-number order and then calls the superclass, and
 * computeSerializedSize adds up the same pieces. equals and hashCode cover all five fields plus
 * extensions, treating null and empty extensions as the same.
 */
package unnamed;

import java.io.IOException;

public final class ComparisonFilter extends ExtendableMessage<ComparisonFilter> {

    public Integer comparisonType = null;
    public Boolean flag = null;
    public String firstText = null;
    public String secondText = null;
    public String thirdText = null;

    public ComparisonFilter() {
        extensions = null;
        memoizedSize = -1;
    }

    @Override
    public final AbstractMessage mergeFrom(ProtoReader protoReader) throws IOException {
        while (true) {
            // Each tag is (field number << 3) | wire type. So 8 is field 1 as a varint, 16 is
            // field 2 as a varint, and 26, 34 and 42 are fields 3, 4 and 5 as length-delimited
            // strings. Tag 0 means input ended.
            int tag = protoReader.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // The reader position is saved before the value is read, so an out-of-range
                    // enum can be rewound and kept as an unknown field instead of being lost.
                    int position = protoReader.getPosition();
                    try {
                        int value = protoReader.readInt32();
                        // Only 0 through 4 are accepted. A value of 7 or -1 throws here, and the
                        // catch below handles it, leaving comparisonType unchanged.
                        if (value < 0 || value > 4) {
                            StringBuilder sb = new StringBuilder(46);
                            sb.append(value);
                            sb.append(" is not a valid enum ComparisonType");
                            throw new IllegalArgumentException(sb.toString());
                        }
                        this.comparisonType = Integer.valueOf(value);
                        break;
                    } catch (IllegalArgumentException unused) {
                        // Rewinds to the saved position and stores the whole field as unknown
                        // data, then continue reads the next tag. An IOException from readInt32 is
                        // not caught and propagates.
                        protoReader.rewindToPosition(position, protoReader.lastTag);
                        storeUnknownField(protoReader, tag);
                        continue;
                    }
                case 16:
                    this.flag = Boolean.valueOf(protoReader.readBool());
                    break;
                case 26:
                    this.firstText = protoReader.readString();
                    break;
                case 34:
                    this.secondText = protoReader.readString();
                    break;
                case 42:
                    this.thirdText = protoReader.readString();
                    break;
                default:
                    // Tags this class doesn't know go to storeUnknownField. If it returns false,
                    // parsing stops and returns the message with the fields read so far.
                    if (storeUnknownField(protoReader, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(ProtoWriter protoWriter) throws IOException {
        Integer num = this.comparisonType;
        if (num != null) {
            // Field numbers 1–5 here match the tags decoded in mergeFrom. Fields left null are not
            // written at all.
            protoWriter.writeInt32(1, num.intValue());
        }
        Boolean bool = this.flag;
        if (bool != null) {
            protoWriter.writeBool(2, bool.booleanValue());
        }
        String str = this.firstText;
        if (str != null) {
            protoWriter.writeString(3, str);
        }
        String str2 = this.secondText;
        if (str2 != null) {
            protoWriter.writeString(4, str2);
        }
        String str3 = this.thirdText;
        if (str3 != null) {
            protoWriter.writeString(5, str3);
        }
        // The superclass part is written after all known fields.
        super.writeTo(protoWriter);
    }

    @Override
    public final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        Integer num = this.comparisonType;
        if (num != null) {
            computeSerializedSize += ProtoWriter.computeInt32Size(1, num.intValue());
        }
        Boolean bool = this.flag;
        if (bool != null) {
            bool.booleanValue();
            // A protobuf bool always takes one byte on the wire, so its size is the tag size plus
            // 1 whatever the value.
            computeSerializedSize += ProtoWriter.computeTagSize(2) + 1;
        }
        String str = this.firstText;
        if (str != null) {
            computeSerializedSize += ProtoWriter.computeStringSize(3, str);
        }
        String str2 = this.secondText;
        if (str2 != null) {
            computeSerializedSize += ProtoWriter.computeStringSize(4, str2);
        }
        String str3 = this.thirdText;
        // thirdText adds its size only when set; otherwise the running total is returned
        // unchanged.
        return str3 != null ? computeSerializedSize + ProtoWriter.computeStringSize(5, str3) : computeSerializedSize;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ComparisonFilter)) {
            return false;
        }
        ComparisonFilter comparisonFilter = (ComparisonFilter) obj;
        Integer num = this.comparisonType;
        if (num == null) {
            if (comparisonFilter.comparisonType != null) {
                return false;
            }
        } else if (!num.equals(comparisonFilter.comparisonType)) {
            return false;
        }
        Boolean bool = this.flag;
        if (bool == null) {
            if (comparisonFilter.flag != null) {
                return false;
            }
        } else if (!bool.equals(comparisonFilter.flag)) {
            return false;
        }
        String str = this.firstText;
        if (str == null) {
            if (comparisonFilter.firstText != null) {
                return false;
            }
        } else if (!str.equals(comparisonFilter.firstText)) {
            return false;
        }
        String str2 = this.secondText;
        if (str2 == null) {
            if (comparisonFilter.secondText != null) {
                return false;
            }
        } else if (!str2.equals(comparisonFilter.secondText)) {
            return false;
        }
        String str3 = this.thirdText;
        if (str3 == null) {
            if (comparisonFilter.thirdText != null) {
                return false;
            }
        } else if (!str3.equals(comparisonFilter.thirdText)) {
            return false;
        }
        SparseObjectArray sparseObjectArray = this.extensions;
        // When this side has null or empty extensions, the other side only has to be null or empty
        // too, so a message with an empty extension array equals one with none.
        if (sparseObjectArray == null || sparseObjectArray.isEmpty()) {
            SparseObjectArray sparseObjectArray2 = comparisonFilter.extensions;
            return sparseObjectArray2 == null || sparseObjectArray2.isEmpty();
        }
        return this.extensions.equals(comparisonFilter.extensions);
    }

    @Override
    public final int hashCode() {
        // Starts from a class-based seed, then each field adds its value and the total is
        // multiplied by 31. comparisonType adds its raw int. With comparisonType 2, everything
        // else null and no extensions, the result is (seed + 2) * 31^5.
        int combineHash = HashUtils.combineHash(ComparisonFilter.class, 527, 31);
        Integer num = this.comparisonType;
        int hashCode = (combineHash + (num == null ? 0 : num.intValue())) * 31;
        Boolean bool = this.flag;
        int hashCode2 = (hashCode + (bool == null ? 0 : bool.hashCode())) * 31;
        String str = this.firstText;
        int hashCode3 = (hashCode2 + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.secondText;
        int hashCode4 = (hashCode3 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.thirdText;
        int hashCode5 = (hashCode4 + (str3 == null ? 0 : str3.hashCode())) * 31;
        SparseObjectArray sparseObjectArray = this.extensions;
        // Extensions add to the hash only when non-empty, which matches the null-or-empty rule in
        // equals.
        return hashCode5 + ((sparseObjectArray == null || sparseObjectArray.isEmpty()) ? 0 : this.extensions.hashCode());
    }
}
