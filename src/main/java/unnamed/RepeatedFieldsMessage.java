/*
 * Protocol-buffer message with four repeated fields. Field 1 (longValues) and field 2
 * (packedValues) hold 64-bit varints, field 3 holds RecordEntry messages and field 4 holds
 * PackedPages messages. mergeFrom appends each field's values to the arrays already present and
 * accepts both unpacked and packed encodings for fields 1 and 2. writeTo always writes those two
 * unpacked, one tag per value, and computeSerializedSize follows that same layout. Unrecognised
 * tags go to storeUnknownField, and extensions count in equals and hashCode, with null and empty
 * treated alike.
 */
package unnamed;

import java.io.IOException;

public final class RepeatedFieldsMessage extends ExtendableMessage<RepeatedFieldsMessage> {
  /**
   * Fields start as shared empty arrays rather than null, so a fresh message serializes to nothing
   * for these fields.
   */
  public long[] longValues = ProtoUtil.EMPTY_LONG_ARRAY;
  public long[] packedValues = ProtoUtil.EMPTY_LONG_ARRAY;
  public RecordEntry[] records;
  public PackedPages[] entries;

  public RepeatedFieldsMessage() {
    // The shared empty arrays are created lazily under the common lock
    if (RecordEntry.emptyArray == null) {
      synchronized (ProtoArrays.LAZY_INIT_LOCK) {
        if (RecordEntry.emptyArray == null) {
          RecordEntry.emptyArray = new RecordEntry[0];
        }
      }
    }
    records = RecordEntry.emptyArray;
    if (PackedPages.emptyArray == null) {
      synchronized (ProtoArrays.LAZY_INIT_LOCK) {
        if (PackedPages.emptyArray == null) {
          PackedPages.emptyArray = new PackedPages[0];
        }
      }
    }
    entries = PackedPages.emptyArray;
    // Leaves the message with no extensions and cachedSize at -1 before any merge.
    extensions = null;
    cachedSize = -1;
  }

  @Override
  public final ProtoMessage mergeFrom(ProtoReader src) throws IOException {
    // The loop ends only on tag 0 or when storeUnknownField returns false. Every other case reads
    // its own payload and goes back for the next tag.
    while (true) {
      int tag = src.readTag();
      switch (tag) {
        // Field number 0 is never valid in protobuf, so a 0 tag ends the merge.
        case 0:
          return this;
        default: {
          if (!storeUnknownField(src, tag)) {
            return this;
          }
          break;
        }
        // Tag 8 is field 1 with varint wire type (1<<3|0). The loop expects arrSize values back to
        // back under the same tag, so it discards the tag between them. The last value is read
        // without consuming the tag after it, leaving that for the outer loop. Example: 2 stored
        // values and 3 incoming give newSize 5: indices 2 and 3 in the loop, 4 after it.
        case 8: {
          int arrSize = ProtoUtil.repeatedFieldArrayLength(src, tag);
          final long[] byteArray1 = longValues;
          final int len1 = byteArray1 == null ? 0 : byteArray1.length;
          final int newSize = len1 + arrSize;
          long[] varNumberArr = new long[newSize];
          if (len1 != 0) System.arraycopy(byteArray1, 0, varNumberArr, 0, len1);
          int baseIndex = len1;
          for (int i1 = baseIndex; i1 < newSize - 1; i1++) {
            varNumberArr[i1] = src.readRawVarint64();
            src.readTag();
          }
          varNumberArr[newSize-1] = src.readRawVarint64();
          longValues = varNumberArr;
          break;
        }
        // Tag 10 is field 1 in packed form (wire type 2). The length prefix becomes a limit, a
        // first pass counts the varints, and a second pass reads them. A 3-byte payload holding 1
        // and 300 counts 2 and grows the array by 2.
        case 10: {
          int packedLimit = src.pushLimit(src.readRawVarint32());
          int arrSize = 0;
          {
            int startPos = src.getPosition();
            while (src.getBytesUntilLimit() > 0) {
              src.readRawVarint64();
              arrSize++;
            }
            // Counting consumed the bytes, so the reader must return to the start of the payload
            // before the values are read.
            src.rewindToPosition(startPos, src.buffer);
          }
          final long[] byteArray2 = longValues;
          final int len2 = byteArray2 == null ? 0 : byteArray2.length;
          final int newSize = len2 + arrSize;
          long[] varNumberArr = new long[newSize];
          if (len2 != 0) System.arraycopy(byteArray2, 0, varNumberArr, 0, len2);
          int baseIndex = len2;
          for (int i9 = baseIndex; i9 < newSize; i9++) {
            varNumberArr[i9] = src.readRawVarint64();
          }
          longValues = varNumberArr;
          // Restores the limit that pushLimit returned, so reading continues past the packed
          // payload within the outer bounds.
          src.currentLimit = packedLimit;
          src.recomputeBufferSizeAfterLimit();
          break;
        }
        // Tag 16 is field 2 unpacked, handled like tag 8 but appending to packedValues.
        case 16: {
          int arrSize = ProtoUtil.repeatedFieldArrayLength(src, tag);
          final long[] byteArray3 = packedValues;
          final int len3 = byteArray3 == null ? 0 : byteArray3.length;
          final int newSize = len3 + arrSize;
          long[] varNumberArr = new long[newSize];
          if (len3 != 0) System.arraycopy(byteArray3, 0, varNumberArr, 0, len3);
          int baseIndex = len3;
          for (int i11 = baseIndex; i11 < newSize - 1; i11++) {
            varNumberArr[i11] = src.readRawVarint64();
            src.readTag();
          }
          varNumberArr[newSize-1] = src.readRawVarint64();
          packedValues = varNumberArr;
          break;
        }
        // Tag 18 is field 2 packed, handled like tag 10 but appending to packedValues.
        case 18: {
          int packedLimit = src.pushLimit(src.readRawVarint32());
          int arrSize = 0;
          {
            int startPos = src.getPosition();
            while (src.getBytesUntilLimit() > 0) {
              src.readRawVarint64();
              arrSize++;
            }
            src.rewindToPosition(startPos, src.buffer);
          }
          final long[] byteArray4 = packedValues;
          final int len4 = byteArray4 == null ? 0 : byteArray4.length;
          final int newSize = len4 + arrSize;
          long[] varNumberArr = new long[newSize];
          if (len4 != 0) System.arraycopy(byteArray4, 0, varNumberArr, 0, len4);
          int baseIndex = len4;
          for (int i19 = baseIndex; i19 < newSize; i19++) {
            varNumberArr[i19] = src.readRawVarint64();
          }
          packedValues = varNumberArr;
          src.currentLimit = packedLimit;
          src.recomputeBufferSizeAfterLimit();
          break;
        }
        // Tag 26 is field 3, length-delimited. Each element is a new RecordEntry filled by
        // readMessage, with the same back-to-back tag handling as the varint case.
        case 26: {
          int arrSize = ProtoUtil.repeatedFieldArrayLength(src, tag);
          final RecordEntry[] byteArray5 = records;
          final int len5 = byteArray5 == null ? 0 : byteArray5.length;
          final int newSize = len5 + arrSize;
          RecordEntry[] varNumberArr = new RecordEntry[newSize];
          if (len5 != 0) System.arraycopy(byteArray5, 0, varNumberArr, 0, len5);
          int baseIndex = len5;
          for (int i21 = baseIndex; i21 < newSize - 1; i21++) {
            varNumberArr[i21] = new RecordEntry();
            src.readMessage(varNumberArr[i21]);
            src.readTag();
          }
          varNumberArr[newSize-1] = new RecordEntry();
          src.readMessage(varNumberArr[newSize-1]);
          records = varNumberArr;
          break;
        }
        // Tag 34 is field 4, handled like field 3 but with PackedPages elements.
        case 34: {
          int arrSize = ProtoUtil.repeatedFieldArrayLength(src, tag);
          final PackedPages[] byteArray6 = entries;
          final int len6 = byteArray6 == null ? 0 : byteArray6.length;
          final int newSize = len6 + arrSize;
          PackedPages[] varNumberArr = new PackedPages[newSize];
          if (len6 != 0) System.arraycopy(byteArray6, 0, varNumberArr, 0, len6);
          int baseIndex = len6;
          for (int i23 = baseIndex; i23 < newSize - 1; i23++) {
            varNumberArr[i23] = new PackedPages();
            src.readMessage(varNumberArr[i23]);
            src.readTag();
          }
          varNumberArr[newSize-1] = new PackedPages();
          src.readMessage(varNumberArr[newSize-1]);
          entries = varNumberArr;
          break;
        }
      }
    }
  }

  @Override
  public final void writeTo(ProtoWriter output) throws IOException {
    // Field 1 is written unpacked even if it was read packed. {1, 300} becomes the bytes 08 01 08
    // AC 02.
    if (longValues != null && longValues.length > 0) {
      for (int i = 0; i < longValues.length; i++) {
        final long n = longValues[i];
        output.writeRawVarint32(8);
        output.writeRawVarint64(n);
      }
    }
    if (packedValues != null && packedValues.length > 0) {
      for (int i = 0; i < packedValues.length; i++) {
        final long n = packedValues[i];
        output.writeRawVarint32(16);
        output.writeRawVarint64(n);
      }
    }
    // Null elements are skipped, so only present entries reach the output. writeMessage with field
    // 3 adds the tag and length prefix.
    if (records != null && records.length > 0) {
      for (int i = 0; i < records.length; i++) {
        final RecordEntry n = records[i];
        if (n != null) {
          output.writeMessage(3, n);
        }
      }
    }
    if (entries != null && entries.length > 0) {
      for (int i = 0; i < entries.length; i++) {
        final PackedPages n = entries[i];
        if (n != null) {
          output.writeMessage(4, n);
        }
      }
    }
    // Extension data is written after all four known fields.
    super.writeTo(output);
  }

  @Override
  public final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (longValues != null && longValues.length > 0) {
      int dataSize = 0;
      for (int i = 0; i < longValues.length; i++) {
        dataSize += ProtoWriter.computeUInt64SizeNoTag(longValues[i]);
      }
      // Adds one tag byte per value, since tags 8 and 16 are below 128 and fit in a single varint
      // byte. For {1, 300}: data 1 + 2 = 3, plus 2 tag bytes, gives 5, the byte count writeTo
      // produces.
      size += dataSize + 1 * longValues.length;
    }
    if (packedValues != null && packedValues.length > 0) {
      int dataSize = 0;
      for (int i = 0; i < packedValues.length; i++) {
        dataSize += ProtoWriter.computeUInt64SizeNoTag(packedValues[i]);
      }
      size += dataSize + 1 * packedValues.length;
    }
    if (records != null && records.length > 0) {
      for (int i = 0; i < records.length; i++) {
        final RecordEntry n = records[i];
        if (n != null) {
          // computeMessageSize covers the tag, length prefix and body. Skipping nulls keeps this
          // in step with writeTo.
          size += ProtoWriter.computeMessageSize(3, n);
        }
      }
    }
    if (entries != null && entries.length > 0) {
      for (int i = 0; i < entries.length; i++) {
        final PackedPages n = entries[i];
        if (n != null) {
          size += ProtoWriter.computeMessageSize(4, n);
        }
      }
    }
    return size;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof RepeatedFieldsMessage)) {
      return false;
    }
    final RepeatedFieldsMessage typed = (RepeatedFieldsMessage)other;
    // Arrays are compared element by element. A null or empty extension map on one side equals a
    // null or empty one on the other.
    return (
      ProtoArrays.equalsLongs(longValues, typed.longValues) &&
      ProtoArrays.equalsLongs(packedValues, typed.packedValues) &&
      ProtoArrays.equalsObjects(records, typed.records) &&
      ProtoArrays.equalsObjects(entries, typed.entries) &&
      ((extensions == null || extensions.isEmpty()) ? (typed.extensions == null || typed.extensions.isEmpty()) : extensions.equals(typed.extensions))
    );
  }

  @Override
  public final int hashCode() {
    // Starts from a per-class seed, then folds in each field as (hash + acc) * 31. Extensions
    // count only when non-empty, matching equals.
    int var = MessageHashing.classSeed(RepeatedFieldsMessage.class, 527, 31);
    var = (ProtoArrays.hashLongs(longValues) + var) * 31;
    var = (ProtoArrays.hashLongs(packedValues) + var) * 31;
    var = (ProtoArrays.hashObjects(records) + var) * 31;
    var = (ProtoArrays.hashObjects(entries) + var) * 31;
    var = var + ((extensions == null || extensions.isEmpty()) ? 0 : extensions.hashCode());
    return var;
  }
}
