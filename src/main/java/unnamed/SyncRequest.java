/*
 * Holds an eight-field message and converts it to and from the protocol buffer wire format.
 * mergeFrom reads tags from a ProtoReader and sets fields or appends to them. writeTo emits each
 * non-null field in field-number order. computeSerializedSize must add up exactly the bytes
 * writeTo emits, so a field added to one of these three methods needs the same change in the other
 * two. equals and hashCode compare every field plus the superclass's extensions, and they must
 * stay in step with each other.
 */
package unnamed;

import java.io.IOException;

public final class SyncRequest extends ExtendableMessage<SyncRequest> {
    /**
     * Scalar fields are boxed so that null means not set. writeTo and computeSerializedSize skip
     * null ones, and equals treats two nulls as equal.
     */
    public Long timestamp = null;
    public String title = null;
    public Integer count = null;
    /**
     * Repeated fields. The constructor points them at shared zero-length arrays, and mergeFrom
     * replaces them with new, longer arrays instead of growing them in place.
     */
    public SearchHistoryEntry[] items;
    public PreferenceEntry[] entries;
    public ProtoConfigMessage[] tags;
    public String text = null;
    public Boolean flag = null;

    public SyncRequest() {
        // Double-checked lazy init. The outer test skips the lock once the shared empty array
        // exists, and the inner test under ProtoArrays.LAZY_INIT_LOCK stops two threads that both
        // saw null from each creating one. Every instance then shares the same zero-length array,
        // which has no slots to change.
        if (SearchHistoryEntry.EMPTY_ARRAY == null) {
            synchronized (ProtoArrays.LAZY_INIT_LOCK) {
                if (SearchHistoryEntry.EMPTY_ARRAY == null) {
                    SearchHistoryEntry.EMPTY_ARRAY = new SearchHistoryEntry[0];
                }
            }
        }
        this.items = SearchHistoryEntry.EMPTY_ARRAY;
        if (PreferenceEntry.emptyArray == null) {
            synchronized (ProtoArrays.LAZY_INIT_LOCK) {
                if (PreferenceEntry.emptyArray == null) {
                    PreferenceEntry.emptyArray = new PreferenceEntry[0];
                }
            }
        }
        this.entries = PreferenceEntry.emptyArray;
        if (ProtoConfigMessage.cachedInstances == null) {
            synchronized (ProtoArrays.LAZY_INIT_LOCK) {
                if (ProtoConfigMessage.cachedInstances == null) {
                    ProtoConfigMessage.cachedInstances = new ProtoConfigMessage[0];
                }
            }
        }
        this.tags = ProtoConfigMessage.cachedInstances;
        this.text = null;
        this.flag = null;
        // Extensions start null, which equals and hashCode treat the same as an empty set.
        this.extensions = null;
        this.memoizedSize = -1;
    }

    @Override
    public final AbstractMessage mergeFrom(ProtoReader protoReader) throws IOException {
        while (true) {
            // Each tag packs the field number and wire type as (field << 3) | type, as the
            // protocol buffer encoding defines. 8 is field 1 varint, 18 is field 2
            // length-delimited, 24 is field 3 varint, and 34, 42 and 50 are fields 4 to 6
            // length-delimited. 58 is field 7 length-delimited and 64 is field 8 varint. These
            // match the numbers writeTo uses.
            int readTag = protoReader.readTag();
            // A tag of 0 ends the loop and returns the message as filled so far.
            if (readTag == 0) {
                return this;
            }
            if (readTag == 8) {
                // A later occurrence of a scalar field overwrites the earlier value, so the last
                // one read wins.
                this.timestamp = protoReader.readLong();
            } else if (readTag == 18) {
                this.title = protoReader.readString();
            } else if (readTag == 24) {
                this.count = protoReader.readInt();
            } else if (readTag == 34) {
                // New items are appended after those already present. Example: with 2 existing
                // items and a count of 3, a 5-slot array is made and the first 2 are copied. The
                // loop then reads slots 2 and 3 and consumes the tag after each. Slot 4 is read
                // after the loop, so the tag that follows the last item is left for the outer
                // readTag.
                int arrayLength = ProtoUtil.getRepeatedFieldArrayLength(protoReader, 34);
                SearchHistoryEntry[] searchHistoryEntryArr = this.items;
                // A null array is treated as empty, so nothing is copied.
                int length = searchHistoryEntryArr == null ? 0 : searchHistoryEntryArr.length;
                SearchHistoryEntry[] searchHistoryEntryArr2 = new SearchHistoryEntry[(arrayLength + length)];
                if (length != 0) {
                    System.arraycopy(searchHistoryEntryArr, 0, searchHistoryEntryArr2, 0, length);
                }
                while (length < searchHistoryEntryArr2.length - 1) {
                    searchHistoryEntryArr2[length] = new SearchHistoryEntry();
                    protoReader.readMessage(searchHistoryEntryArr2[length]);
                    protoReader.readTag();
                    length++;
                }
                searchHistoryEntryArr2[length] = new SearchHistoryEntry();
                protoReader.readMessage(searchHistoryEntryArr2[length]);
                this.items = searchHistoryEntryArr2;
            } else if (readTag == 42) {
                // Same append scheme as items, here for the field-5 entries.
                int arrayLength2 = ProtoUtil.getRepeatedFieldArrayLength(protoReader, 42);
                PreferenceEntry[] preferenceEntryArr = this.entries;
                int length2 = preferenceEntryArr == null ? 0 : preferenceEntryArr.length;
                PreferenceEntry[] preferenceEntryArr2 = new PreferenceEntry[(arrayLength2 + length2)];
                if (length2 != 0) {
                    System.arraycopy(preferenceEntryArr, 0, preferenceEntryArr2, 0, length2);
                }
                while (length2 < preferenceEntryArr2.length - 1) {
                    preferenceEntryArr2[length2] = new PreferenceEntry();
                    protoReader.readMessage(preferenceEntryArr2[length2]);
                    protoReader.readTag();
                    length2++;
                }
                preferenceEntryArr2[length2] = new PreferenceEntry();
                protoReader.readMessage(preferenceEntryArr2[length2]);
                this.entries = preferenceEntryArr2;
            } else if (readTag == 50) {
                // Same append scheme again, here for the field-6 tags.
                int arrayLength3 = ProtoUtil.getRepeatedFieldArrayLength(protoReader, 50);
                ProtoConfigMessage[] protoConfigMessageArr = this.tags;
                int length3 = protoConfigMessageArr == null ? 0 : protoConfigMessageArr.length;
                ProtoConfigMessage[] protoConfigMessageArr2 = new ProtoConfigMessage[(arrayLength3 + length3)];
                if (length3 != 0) {
                    System.arraycopy(protoConfigMessageArr, 0, protoConfigMessageArr2, 0, length3);
                }
                while (length3 < protoConfigMessageArr2.length - 1) {
                    protoConfigMessageArr2[length3] = new ProtoConfigMessage();
                    protoReader.readMessage(protoConfigMessageArr2[length3]);
                    protoReader.readTag();
                    length3++;
                }
                protoConfigMessageArr2[length3] = new ProtoConfigMessage();
                protoReader.readMessage(protoConfigMessageArr2[length3]);
                this.tags = protoConfigMessageArr2;
            } else if (readTag == 58) {
                this.text = protoReader.readString();
            } else if (readTag == 64) {
                this.flag = protoReader.readBoolean();
            } else if (!storeUnknownField(protoReader, readTag)) {
                return this;
            }
        }
    }

    /**
     * Fields are written in ascending field-number order, and the superclass writes its part last.
     * Null scalars and null array elements are skipped, so a null element inside items, entries or
     * tags is absent when the output is read back.
     */
    @Override
    public final void writeTo(ProtoWriter protoWriter) throws IOException {
        Long l = this.timestamp;
        if (l != null) {
            protoWriter.writeLong(1, l);
        }
        String str = this.title;
        if (str != null) {
            protoWriter.writeString(2, str);
        }
        Integer num = this.count;
        if (num != null) {
            protoWriter.writeInt(3, num);
        }
        SearchHistoryEntry[] searchHistoryEntryArr = this.items;
        // The items loop does not use i. It is the index for the tags loop further down, which
        // starts from 0.
        int i = 0;
        if (searchHistoryEntryArr != null && searchHistoryEntryArr.length > 0) {
            int i2 = 0;
            while (true) {
                SearchHistoryEntry[] searchHistoryEntryArr2 = this.items;
                if (i2 >= searchHistoryEntryArr2.length) {
                    break;
                }
                SearchHistoryEntry searchHistoryEntry = searchHistoryEntryArr2[i2];
                if (searchHistoryEntry != null) {
                    protoWriter.writeMessage(4, searchHistoryEntry);
                }
                i2++;
            }
        }
        PreferenceEntry[] preferenceEntryArr = this.entries;
        if (preferenceEntryArr != null && preferenceEntryArr.length > 0) {
            for (int i3 = 0; i3 < this.entries.length; i3++) {
                PreferenceEntry preferenceEntry = this.entries[i3];
                if (preferenceEntry != null) {
                    protoWriter.writeMessage(5, preferenceEntry);
                }
            }
        }
        ProtoConfigMessage[] protoConfigMessageArr = this.tags;
        if (protoConfigMessageArr != null && protoConfigMessageArr.length > 0) {
            while (true) {
                ProtoConfigMessage[] protoConfigMessageArr2 = this.tags;
                if (i >= protoConfigMessageArr2.length) {
                    break;
                }
                ProtoConfigMessage protoConfigMessage = protoConfigMessageArr2[i];
                if (protoConfigMessage != null) {
                    protoWriter.writeMessage(6, protoConfigMessage);
                }
                i++;
            }
        }
        String str2 = this.text;
        if (str2 != null) {
            protoWriter.writeString(7, str2);
        }
        Boolean bool = this.flag;
        if (bool != null) {
            protoWriter.writeBoolean(8, bool);
        }
        super.writeTo(protoWriter);
    }

    @Override
    public final int computeSerializedSize() {
        // Starts from the superclass's size, so the total also covers what super.writeTo emits.
        int computeSerializedSize = super.computeSerializedSize();
        Long l = this.timestamp;
        if (l != null) {
            computeSerializedSize += ProtoWriter.computeLongSize(1, l);
        }
        String str = this.title;
        if (str != null) {
            computeSerializedSize += ProtoWriter.computeStringSize(2, str);
        }
        Integer num = this.count;
        if (num != null) {
            computeSerializedSize += ProtoWriter.computeIntSize(3, num);
        }
        SearchHistoryEntry[] searchHistoryEntryArr = this.items;
        int i = 0;
        if (searchHistoryEntryArr != null && searchHistoryEntryArr.length > 0) {
            // Adds only the non-null items to a running total, mirroring the way writeTo skips
            // null elements, so the two agree.
            int i2 = computeSerializedSize;
            int i3 = 0;
            while (true) {
                SearchHistoryEntry[] searchHistoryEntryArr2 = this.items;
                if (i3 >= searchHistoryEntryArr2.length) {
                    break;
                }
                SearchHistoryEntry searchHistoryEntry = searchHistoryEntryArr2[i3];
                if (searchHistoryEntry != null) {
                    i2 += ProtoWriter.computeMessageSize(4, searchHistoryEntry) + 0;
                }
                i3++;
            }
            computeSerializedSize = i2;
        }
        PreferenceEntry[] preferenceEntryArr = this.entries;
        if (preferenceEntryArr != null && preferenceEntryArr.length > 0) {
            int i4 = computeSerializedSize;
            int i5 = 0;
            while (true) {
                PreferenceEntry[] preferenceEntryArr2 = this.entries;
                if (i5 >= preferenceEntryArr2.length) {
                    break;
                }
                PreferenceEntry preferenceEntry = preferenceEntryArr2[i5];
                if (preferenceEntry != null) {
                    i4 += ProtoWriter.computeMessageSize(5, preferenceEntry);
                }
                i5++;
            }
            computeSerializedSize = i4;
        }
        // Reuses i, still 0, as the index over tags; null tags are skipped here just as writeTo
        // skips them.
        ProtoConfigMessage[] protoConfigMessageArr = this.tags;
        if (protoConfigMessageArr != null && protoConfigMessageArr.length > 0) {
            while (true) {
                ProtoConfigMessage[] protoConfigMessageArr2 = this.tags;
                if (i >= protoConfigMessageArr2.length) {
                    break;
                }
                ProtoConfigMessage protoConfigMessage = protoConfigMessageArr2[i];
                if (protoConfigMessage != null) {
                    computeSerializedSize += ProtoWriter.computeMessageSize(6, protoConfigMessage);
                }
                i++;
            }
        }
        String str2 = this.text;
        if (str2 != null) {
            computeSerializedSize += ProtoWriter.computeStringSize(7, str2);
        }
        Boolean bool = this.flag;
        if (bool == null) {
            return computeSerializedSize;
        }
        bool.booleanValue();
        // A boolean is written as its tag followed by one byte, whether true or false, so its
        // value does not change the size. Under the standard encoding the tag for field 8 takes
        // one byte, which gives 2 bytes.
        return computeSerializedSize + ProtoWriter.computeTagSize(8) + 1;
    }

    /**
     * Value equality. Boxed scalars compare with equals, with null matching only null, and arrays
     * compare through ProtoArrays.equals.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SyncRequest)) {
            return false;
        }
        SyncRequest syncRequest = (SyncRequest) obj;
        Long l = this.timestamp;
        if (l == null) {
            if (syncRequest.timestamp != null) {
                return false;
            }
        } else if (!l.equals(syncRequest.timestamp)) {
            return false;
        }
        String str = this.title;
        if (str == null) {
            if (syncRequest.title != null) {
                return false;
            }
        } else if (!str.equals(syncRequest.title)) {
            return false;
        }
        Integer num = this.count;
        if (num == null) {
            if (syncRequest.count != null) {
                return false;
            }
        } else if (!num.equals(syncRequest.count)) {
            return false;
        }
        if (!ProtoArrays.equals(this.items, syncRequest.items)) {
            return false;
        }
        if (!ProtoArrays.equals(this.entries, syncRequest.entries)) {
            return false;
        }
        if (!ProtoArrays.equals(this.tags, syncRequest.tags)) {
            return false;
        }
        String str2 = this.text;
        if (str2 == null) {
            if (syncRequest.text != null) {
                return false;
            }
        } else if (!str2.equals(syncRequest.text)) {
            return false;
        }
        Boolean bool = this.flag;
        if (bool == null) {
            if (syncRequest.flag != null) {
                return false;
            }
        } else if (!bool.equals(syncRequest.flag)) {
            return false;
        }
        // Null and empty extensions count as equal. If this side has none, the other side must be
        // null or empty; otherwise the two sets must be equal.
        SparseObjectArray sparseObjectArray = this.extensions;
        if (sparseObjectArray != null && !sparseObjectArray.isEmpty()) {
            return this.extensions.equals(syncRequest.extensions);
        }
        SparseObjectArray sparseObjectArray2 = syncRequest.extensions;
        return sparseObjectArray2 == null || sparseObjectArray2.isEmpty();
    }

    @Override
    public final int hashCode() {
        // Starts from a class-derived seed and folds in each field with a multiply-by-31 step, in
        // the same field order that equals checks. A null field adds 0.
        int combineHash = HashUtils.combineHash(SyncRequest.class, 527, 31);
        Long l = this.timestamp;
        int i = 0;
        int hashCode = ((combineHash + (l == null ? 0 : l.hashCode())) * 31) + (this.title == null ? 0 : this.title.hashCode());
        Integer num = this.count;
        int d = ((((((((((hashCode * 31) + (num == null ? 0 : num.hashCode())) * 31) + ProtoArrays.hashCode(this.items)) * 31) + ProtoArrays.hashCode(this.entries)) * 31) + ProtoArrays.hashCode(this.tags)) * 31) + (this.text == null ? 0 : this.text.hashCode())) * 31;
        Boolean bool = this.flag;
        int hashCode2 = d + (bool == null ? 0 : bool.hashCode()) + 0;
        int i2 = hashCode2 * 31;
        SparseObjectArray sparseObjectArray = this.extensions;
        // Empty extensions add 0, just as null ones do, which keeps hashCode consistent with
        // equals, since equals treats the two alike.
        if (sparseObjectArray != null && !sparseObjectArray.isEmpty()) {
            i = this.extensions.hashCode();
        }
        return i2 + i;
    }
}
