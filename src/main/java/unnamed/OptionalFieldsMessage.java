/*
 * Protocol buffer message with five optional fields, numbers 1 to 5: an int32, a string, a nested
 * WireMessage and two bools, where null means the field is absent. mergeFrom reads tags until the
 * end of input and fills the fields, passing other tags to the inherited unknown-field store.
 * writeTo and computeSerializedSize visit the same set fields and add the inherited extension
 * part, so the size reported matches what is written. equals and hashCode cover all five fields
 * and treat null and empty extensions alike.
 */
package unnamed;

import java.io.IOException;

public final class OptionalFieldsMessage extends ExtendableMessage<OptionalFieldsMessage> {
    public static volatile OptionalFieldsMessage[] EMPTY_ARRAY;
    public Integer number = null;
    public String text = null;
    public WireMessage nested = null;
    public Boolean flagOne = null;
    public Boolean flagTwo = null;

    public OptionalFieldsMessage() {
        this.extensions = null;
        this.memoizedSize = -1;
    }

    @Override
    public final ProtoMessage mergeFrom(ProtoReader reader) throws IOException {
        while (true) {
            int tag = reader.readTag();
            // readTag yields 0 at the end of input, which ends the loop.
            if (tag == 0) {
                break;
            } else if (tag == 8) {
                // A later occurrence of the same scalar field overwrites the earlier value.
                this.number = Integer.valueOf(reader.readInt32());
            } else if (tag != 18) {
                if (tag != 26) {
                    if (tag != 32) {
                        if (tag != 40) {
                            // Any other tag goes to storeUnknownField; when it returns false the
                            // loop stops, and fields read so far stay set.
                            if (!this.storeUnknownField(reader, tag)) {
                                break;
                            }
                        } else {
                            this.flagTwo = Boolean.valueOf(reader.readBool());
                        }
                    } else {
                        this.flagOne = Boolean.valueOf(reader.readBool());
                    }
                } else {
                    // An existing nested message is merged into rather than replaced, so repeated
                    // field 3 entries in the input combine.
                    if (this.nested == null) {
                        this.nested = new WireMessage();
                    }
                    reader.readMessage(this.nested);
                }
            } else {
                this.text = reader.readString();
            }
        }
        return this;
    }

    @Override
    public final void writeTo(ProtoWriter writer) throws IOException {
        Integer number = this.number;
        if (number != null) {
            writer.writeInt32(1, number.intValue());
        }
        String text = this.text;
        if (text != null) {
            writer.writeString(2, text);
        }
        WireMessage nested = this.nested;
        if (nested != null) {
            writer.writeMessage(3, nested);
        }
        Boolean flagOne = this.flagOne;
        if (flagOne != null) {
            writer.writeBool(4, flagOne.booleanValue());
        }
        Boolean flagTwo = this.flagTwo;
        if (flagTwo != null) {
            writer.writeBool(5, flagTwo.booleanValue());
        }
        // Extension fields are written after the five known fields.
        super.writeTo(writer);
    }

    @Override
    public final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        Integer number = this.number;
        if (number != null) {
            computeSerializedSize += ProtoWriter.computeInt32Size(1, number.intValue());
        }
        String text = this.text;
        if (text != null) {
            computeSerializedSize += ProtoWriter.computeStringSize(2, text);
        }
        WireMessage nested = this.nested;
        if (nested != null) {
            computeSerializedSize += ProtoWriter.computeMessageSize(3, nested);
        }
        Boolean flagOne = this.flagOne;
        if (flagOne != null) {
            flagOne.booleanValue();
            // A bool takes one byte after its tag, so its value does not affect the size; for
            // field 4 the tag is one byte, giving 2 bytes in all.
            computeSerializedSize += ProtoWriter.computeTagSize(4) + 1;
        }
        Boolean flagTwo = this.flagTwo;
        if (flagTwo == null) {
            // With flagTwo unset the total is complete; otherwise field 5 adds another tag byte
            // plus one value byte.
            return computeSerializedSize;
        }
        flagTwo.booleanValue();
        return computeSerializedSize + ProtoWriter.computeTagSize(5) + 1;
    }

    @Override
    public final boolean equals(Object obj) {
        // Each field must match, with two absent values counting as equal and an absent value
        // never equal to a set one.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OptionalFieldsMessage)) {
            return false;
        }
        OptionalFieldsMessage optionalFieldsMessage = (OptionalFieldsMessage) obj;
        Integer number = this.number;
        if (number == null) {
            if (optionalFieldsMessage.number != null) {
                return false;
            }
        } else if (!number.equals(optionalFieldsMessage.number)) {
            return false;
        }
        String str = this.text;
        if (str == null) {
            if (optionalFieldsMessage.text != null) {
                return false;
            }
        } else if (!str.equals(optionalFieldsMessage.text)) {
            return false;
        }
        WireMessage wireMessage = this.nested;
        if (wireMessage == null) {
            if (optionalFieldsMessage.nested != null) {
                return false;
            }
        } else if (!wireMessage.equals(optionalFieldsMessage.nested)) {
            return false;
        }
        Boolean bool = this.flagOne;
        if (bool == null) {
            if (optionalFieldsMessage.flagOne != null) {
                return false;
            }
        } else if (!bool.equals(optionalFieldsMessage.flagOne)) {
            return false;
        }
        Boolean bool2 = this.flagTwo;
        if (bool2 == null) {
            if (optionalFieldsMessage.flagTwo != null) {
                return false;
            }
        } else if (!bool2.equals(optionalFieldsMessage.flagTwo)) {
            return false;
        }
        SparseObjectArray sparseObjectArray = this.extensions;
        // A null and an empty extension set count the same: if this side has entries the sets are
        // compared, otherwise the other side must have none either.
        if (sparseObjectArray != null && !sparseObjectArray.isEmpty()) {
            return this.extensions.equals(optionalFieldsMessage.extensions);
        }
        SparseObjectArray sparseObjectArray2 = optionalFieldsMessage.extensions;
        if (sparseObjectArray2 == null || sparseObjectArray2.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from a class-based seed, then folds in each field with the multiply-by-31
        // pattern, using 0 for absent fields and for empty extensions so the hash stays in step
        // with equals.
        int combineHash = HashUtils.combineHash(OptionalFieldsMessage.class, 527, 31);
        Integer number = this.number;
        int i = 0;
        int hashCode = (combineHash + (number == null ? 0 : number.hashCode())) * 31;
        String str = this.text;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        WireMessage wireMessage = this.nested;
        int hashCode3 = (hashCode2 + (wireMessage == null ? 0 : wireMessage.hashCode())) * 31;
        Boolean bool = this.flagOne;
        int hashCode4 = (hashCode3 + (bool == null ? 0 : bool.hashCode())) * 31;
        Boolean bool2 = this.flagTwo;
        int hashCode5 = (hashCode4 + (bool2 == null ? 0 : bool2.hashCode())) * 31;
        SparseObjectArray sparseObjectArray = this.extensions;
        if (sparseObjectArray != null && !sparseObjectArray.isEmpty()) {
            i = this.extensions.hashCode();
        }
        return hashCode5 + i;
    }
}
