/*
 * Protocol-buffer message holding one repeated message field, number 1, as an array of
 * EntryMessage. mergeFrom appends decoded entries to items. writeTo and computeSerializedSize walk
 * the same array, skipping null slots, before the superclass handles extensions. equals and
 * hashCode treat a null extensions set and an empty one as the same.
 */
package unnamed;

import java.io.IOException;

public final class EntryListMessage extends ExtendableMessage<EntryListMessage> {
    public EntryMessage[] items;

    /**
     * Double-checked locking on the shared lock creates the zero-length array once, so every new
     * message points items at that same instance.
     */
    public EntryListMessage() {
        if (EntryMessage.emptyArray == null) {
            synchronized (ProtoArrays.LAZY_INIT_LOCK) {
                if (EntryMessage.emptyArray == null) {
                    EntryMessage.emptyArray = new EntryMessage[0];
                }
            }
        }
        this.items = EntryMessage.emptyArray;
        this.extensions = null;
        this.memoizedSize = -1;
    }

    @Override
    public final AbstractMessage mergeFrom(ProtoReader protoReader) throws IOException {
        // Reads fields until tag 0, which marks the end of input, or until storeUnknownField
        // returns false; every tag other than 10 is offered to storeUnknownField. Tag 10 is field
        // 1 with the length-delimited wire type, (1 << 3) | 2.
        while (true) {
            int tag = protoReader.readTag();
            if (tag != 0) {
                if (tag != 10) {
                    if (!storeUnknownField(protoReader, tag)) {
                        return this;
                    }
                } else {
                    int count = ProtoUtil.getRepeatedFieldArrayLength(protoReader, 10);
                    EntryMessage[] current = this.items;
                    int length = current == null ? 0 : current.length;
                    // New entries go after the ones already held. For example, 2 held items and a
                    // count of 3 give a total of 5: indices 2 and 3 are read in the loop below,
                    // and index 4 after it.
                    int total = count + length;
                    EntryMessage[] merged = new EntryMessage[total];
                    if (length != 0) {
                        System.arraycopy(current, 0, merged, 0, length);
                    }
                    // Every element but the last is followed by the next element's tag.
                    while (length < total - 1) {
                        merged[length] = new EntryMessage();
                        protoReader.readMessage(merged[length]);
                        protoReader.readTag();
                        length++;
                    }
                    // The last entry is read without consuming a following tag, which leaves that
                    // tag for readTag at the top of the outer loop.
                    merged[length] = new EntryMessage();
                    protoReader.readMessage(merged[length]);
                    this.items = merged;
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(ProtoWriter protoWriter) throws IOException {
        EntryMessage[] entries = this.items;
        // Only non-null entries are written, each as field 1; a null or empty array writes nothing
        // before super.writeTo.
        if (entries != null && entries.length > 0) {
            int i = 0;
            while (true) {
                EntryMessage[] current = this.items;
                if (i >= current.length) {
                    break;
                }
                EntryMessage entry = current[i];
                if (entry != null) {
                    protoWriter.writeMessage(1, entry);
                }
                i++;
            }
        }
        super.writeTo(protoWriter);
    }

    @Override
    public final int computeSerializedSize() {
        // Starts from the superclass size and adds each non-null entry's encoded size, so it must
        // skip exactly the slots that writeTo skips.
        int computeSerializedSize = super.computeSerializedSize();
        EntryMessage[] entries = this.items;
        if (entries != null && entries.length > 0) {
            int i = 0;
            while (true) {
                EntryMessage[] current = this.items;
                if (i >= current.length) {
                    break;
                }
                EntryMessage entry = current[i];
                if (entry != null) {
                    computeSerializedSize += ProtoWriter.computeMessageSize(1, entry);
                }
                i++;
            }
        }
        return computeSerializedSize;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EntryListMessage)) {
            return false;
        }
        EntryListMessage entryListMessage = (EntryListMessage) obj;
        if (!ProtoArrays.arraysEqual(this.items, entryListMessage.items)) {
            return false;
        }
        SparseObjectArray sparseObjectArray = this.extensions;
        // A null extensions set and an empty one count as equal, on either side.
        if (sparseObjectArray == null || sparseObjectArray.isEmpty()) {
            SparseObjectArray sparseObjectArray2 = entryListMessage.extensions;
            return sparseObjectArray2 == null || sparseObjectArray2.isEmpty();
        }
        return this.extensions.equals(entryListMessage.extensions);
    }

    @Override
    public final int hashCode() {
        // The class seed is combined with the items hash, then extensions are folded in with
        // multiplier 31; null or empty extensions add 0, which matches equals.
        int seed = ClassHashes.seed(EntryListMessage.class, 527, 31);
        int result = (ProtoArrays.arrayHashCode(this.items) + seed) * 31;
        SparseObjectArray sparseObjectArray = this.extensions;
        return result + ((sparseObjectArray == null || sparseObjectArray.isEmpty()) ? 0 : this.extensions.hashCode());
    }
}
