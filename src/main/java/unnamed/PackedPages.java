/*
 * Protobuf-style message with an optional int32 page number (field 1), a repeated int64 list of
 * page ids (field 2) and base-class extensions. mergeFrom appends ids read in both the unpacked
 * form (one tag per value) and the packed form (one length-delimited block). writeTo always emits
 * the unpacked form, and computeSerializedSize sizes that same form. equals and hashCode treat a
 * null page number as its own value and treat null and empty extensions alike.
 */
package unnamed;

import java.io.IOException;

public final class PackedPages extends ExtendableMessage<PackedPages> {
    public static volatile PackedPages[] emptyArray;
    /**
     * Null means the page number was never set, and it is then neither written nor counted in the
     * size.
     */
    public java.lang.Integer pageNumber = null;
    /**
     * Starts as a shared empty array; each merge replaces it with a new, longer array rather than
     * growing it in place.
     */
    public long[] pageIds = ProtoUtil.EMPTY_LONG_ARRAY;

    @Override
    public final AbstractMessage mergeFrom(ProtoReader reader) throws IOException {
        while (true) {
            int tag = reader.readTag();
            // Tag 0 marks the end of input. Each tag is field * 8 + wire type, so 8 is field 1 as
            // a varint, 16 is field 2 as a varint, and 18 is field 2 length-delimited.
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.pageNumber = reader.readInt32();
            } else if (tag != 16) {
                if (tag != 18) {
                    // Unrecognised tags are stored as unknown fields; if that returns false,
                    // parsing stops and the values read so far stay set.
                    if (!storeUnknownField(reader, tag)) {
                        return this;
                    }
                } else {
                    // packed values: count them first, rewind, then read them into the grown array
                    int oldLimit = reader.pushLimit(reader.readInt32());
                    int startPosition = reader.getPosition();
                    int count = 0;
                    while (reader.getBytesUntilLimit() > 0) {
                        reader.readInt64();
                        count++;
                    }
                    reader.rewindTo(startPosition, reader.lastTag);
                    long[] current = this.pageIds;
                    int length = current == null ? 0 : current.length;
                    // New ids go after the existing ones: with 2 ids already held and 3 in the
                    // block, newLength is 5 and indices 2 to 4 are filled.
                    int newLength = count + length;
                    long[] merged = new long[newLength];
                    if (length != 0) {
                        System.arraycopy(current, 0, merged, 0, length);
                    }
                    while (length < newLength) {
                        merged[length] = reader.readInt64();
                        length++;
                    }
                    this.pageIds = merged;
                    // Restoring the outer limit and recomputing the buffer size lets parsing go on
                    // with the fields after the block.
                    reader.currentLimit = oldLimit;
                    reader.recomputeBufferSizeAfterLimit();
                }
            } else {
                int count = ProtoUtil.countRepeatedField(reader, 16);
                long[] current = this.pageIds;
                int length = current == null ? 0 : current.length;
                int newLength = count + length;
                long[] merged = new long[newLength];
                if (length != 0) {
                    System.arraycopy(current, 0, merged, 0, length);
                }
                // All but the last value are read here, each followed by its next tag. The last is
                // read without a readTag, so the outer loop reads the next tag itself. With 2 ids
                // held and a count of 3, indices 2 and 3 are read in the loop and index 4 after
                // it.
                while (length < newLength - 1) {
                    merged[length] = reader.readInt64();
                    reader.readTag();
                    length++;
                }
                merged[length] = reader.readInt64();
                this.pageIds = merged;
            }
        }
    }

    @Override
    public final void writeTo(ProtoWriter writer) throws IOException {
        java.lang.Integer number = this.pageNumber;
        if (number != null) {
            writer.writeInt32(1, number);
        }
        long[] ids = this.pageIds;
        // Each id is written with its own field-2 tag, never as a packed block, even if it was
        // read packed.
        if (ids != null && ids.length > 0) {
            int index = 0;
            while (true) {
                long[] current = this.pageIds;
                if (index >= current.length) {
                    break;
                }
                writer.writeInt64(2, current[index]);
                index++;
            }
        }
        super.writeTo(writer);
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        java.lang.Integer number = this.pageNumber;
        if (number != null) {
            size += ProtoWriter.computeInt32Size(1, number);
        }
        long[] ids = this.pageIds;
        if (ids != null && ids.length > 0) {
            int index = 0;
            int dataSize = 0;
            while (true) {
                long[] current = this.pageIds;
                if (index >= current.length) {
                    break;
                }
                dataSize += ProtoWriter.computeInt64SizeNoTag(current[index]);
                index++;
            }
            // Each element's field-2 tag takes one byte, so the element count is added on top of
            // the varint sizes. Example: ids 1 and 300 take 1 and 2 bytes, giving 3 + 2 = 5.
            size = size + dataSize + (this.pageIds.length * 1);
        }
        return size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PackedPages)) {
            return false;
        }
        PackedPages packedPages = (PackedPages) obj;
        java.lang.Integer number = this.pageNumber;
        // A null page number equals only another null; set values compare with Integer.equals.
        if (number == null) {
            if (packedPages.pageNumber != null) {
                return false;
            }
        } else if (!number.equals(packedPages.pageNumber)) {
            return false;
        }
        if (!ProtoArrays.arraysEqual(this.pageIds, packedPages.pageIds)) {
            return false;
        }
        SparseObjectArray extensions = this.extensions;
        // Extensions matter only when non-empty; otherwise the other message must have null or
        // empty extensions.
        if (extensions != null && !extensions.isEmpty()) {
            return this.extensions.equals(packedPages.extensions);
        }
        SparseObjectArray otherExtensions = packedPages.extensions;
        return otherExtensions == null || otherExtensions.isEmpty();
    }

    @Override
    public final int hashCode() {
        int classHash = MessageHashes.classHash(PackedPages.class, 527, 31);
        java.lang.Integer number = this.pageNumber;
        // Each field is folded into the running hash with a multiply by 31, and a null page number
        // adds 0.
        int result = (classHash + (number == null ? 0 : number.hashCode())) * 31;
        result = (ProtoArrays.arrayHashCode(this.pageIds) + result) * 31;
        SparseObjectArray extensions = this.extensions;
        return result + (extensions != null && !extensions.isEmpty() ? this.extensions.hashCode() : 0);
    }

    public PackedPages() {
        this.extensions = null;
        this.memoizedSize = -1;
    }
}
