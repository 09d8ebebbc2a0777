/*
 * Protobuf-style message with a repeated nested message, a label, two int64 values and an int32
 * count. mergeFrom, writeTo and computeSerializedSize use the same field numbers 1 to 5, and
 * computeSerializedSize must count exactly what writeTo emits. equals and hashCode compare every
 * field plus the extensions, treating null and empty extensions alike.
 */
package unnamed;

import java.io.IOException;

public final class LabelledRangeMessage extends ExtendableMessage<LabelledRangeMessage> {
    public static volatile LabelledRangeMessage[] emptyArray;

    public OptionalValuesMessage[] items;
    public String label;
    public Long startMillis;
    public Long endMillis;
    public Integer count;

    /**
     * Creates the shared zero-length item array lazily with double-checked locking on
     * ProtoArrays.LOCK. Fresh instances then start with an empty array rather than null.
     */
    public LabelledRangeMessage() {
        if (OptionalValuesMessage.emptyArray == null) {
            synchronized (ProtoArrays.LOCK) {
                if (OptionalValuesMessage.emptyArray == null) {
                    OptionalValuesMessage.emptyArray = new OptionalValuesMessage[0];
                }
            }
        }
        this.items = OptionalValuesMessage.emptyArray;
        this.label = null;
        this.startMillis = null;
        this.endMillis = null;
        this.count = null;
        this.extensions = null;
        // Reset to -1 in the constructor, alongside clearing the extensions.
        this.memoizedSize = -1;
    }

    @Override
    public final AbstractMessage mergeFrom(ProtoInput input) throws IOException {
        while (true) {
            // Each tag is field number times 8 plus wire type: 10 is field 1 length-delimited, 18
            // is field 2, and 24, 32 and 40 are varint fields 3 to 5. A tag of 0 ends the merge.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                // Counts consecutive field-1 entries so the array grows once. Example: two stored
                // items and three incoming give newLength 5. The loop fills indexes 2 and 3,
                // consuming the next tag after each, and index 4 is read last so the outer readTag
                // sees the following field.
                int repeatedTag = ProtoUtil.getRepeatedFieldArrayLength(input, 10);
                OptionalValuesMessage[] current = this.items;
                int currentLength = current == null ? 0 : current.length;
                int newLength = repeatedTag + currentLength;
                OptionalValuesMessage[] newItems = new OptionalValuesMessage[newLength];
                if (currentLength != 0) {
                    System.arraycopy(current, 0, newItems, 0, currentLength);
                }
                while (currentLength < newLength - 1) {
                    newItems[currentLength] = new OptionalValuesMessage();
                    input.readMessage(newItems[currentLength]);
                    input.readTag();
                    currentLength++;
                }
                newItems[currentLength] = new OptionalValuesMessage();
                input.readMessage(newItems[currentLength]);
                this.items = newItems;
            } else if (tag == 18) {
                this.label = input.readString();
            } else if (tag == 24) {
                this.startMillis = input.readInt64();
            } else if (tag == 32) {
                this.endMillis = input.readInt64();
            } else if (tag == 40) {
                this.count = input.readInt32();
            } else {
                // If storeUnknownField returns false, merging stops and the partly merged message
                // is returned.
                if (!this.storeUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }

    @Override
    public final void writeTo(ProtoWriter output) throws IOException {
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                OptionalValuesMessage item = this.items[i];
                // Null array slots are skipped here and in computeSerializedSize, so they never
                // reach the output.
                if (item != null) {
                    output.writeMessage(1, item);
                }
            }
        }
        if (this.label != null) {
            output.writeString(2, this.label);
        }
        if (this.startMillis != null) {
            output.writeInt64(3, this.startMillis.longValue());
        }
        if (this.endMillis != null) {
            output.writeInt64(4, this.endMillis.longValue());
        }
        if (this.count != null) {
            output.writeInt32(5, this.count.intValue());
        }
        // Known fields go out in field-number order before the superclass writes its part.
        super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                OptionalValuesMessage item = this.items[i];
                if (item != null) {
                    size += ProtoWriter.computeMessageSize(1, item);
                }
            }
        }
        if (this.label != null) {
            size += ProtoWriter.computeStringSize(2, this.label);
        }
        if (this.startMillis != null) {
            size += ProtoWriter.computeInt64Size(3, this.startMillis.longValue());
        }
        if (this.endMillis != null) {
            size += ProtoWriter.computeInt64Size(4, this.endMillis.longValue());
        }
        if (this.count != null) {
            size += ProtoWriter.computeInt32Size(5, this.count.intValue());
        }
        return size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LabelledRangeMessage)) {
            return false;
        }
        LabelledRangeMessage other = (LabelledRangeMessage) obj;
        if (!ProtoArrays.arraysEqual(this.items, other.items)) {
            return false;
        }
        if (this.label == null) {
            if (other.label != null) {
                return false;
            }
        } else if (!this.label.equals(other.label)) {
            return false;
        }
        if (this.startMillis == null) {
            if (other.startMillis != null) {
                return false;
            }
        } else if (!this.startMillis.equals(other.startMillis)) {
            return false;
        }
        if (this.endMillis == null) {
            if (other.endMillis != null) {
                return false;
            }
        } else if (!this.endMillis.equals(other.endMillis)) {
            return false;
        }
        if (this.count == null) {
            if (other.count != null) {
                return false;
            }
        } else if (!this.count.equals(other.count)) {
            return false;
        }
        // An extensions map that is null or empty counts as equal to another that is null or
        // empty.
        return (this.extensions == null || this.extensions.isEmpty()) ? (other.extensions == null || other.extensions.isEmpty()) : this.extensions.equals(other.extensions);
    }

    @Override
    public final int hashCode() {
        int result = ProtoHashing.classSeed(LabelledRangeMessage.class, 527, 31);
        result = 31 * (result + ProtoArrays.arrayHash(this.items));
        result = 31 * (result + (this.label == null ? 0 : this.label.hashCode()));
        result = 31 * (result + (this.startMillis == null ? 0 : this.startMillis.hashCode()));
        result = 31 * (result + (this.endMillis == null ? 0 : this.endMillis.hashCode()));
        result = 31 * (result + (this.count == null ? 0 : this.count.hashCode()));
        // Empty extensions add 0, matching equals so that null and empty give the same hash.
        result = result + ((this.extensions == null || this.extensions.isEmpty()) ? 0 : this.extensions.hashCode());
        return result;
    }
}
