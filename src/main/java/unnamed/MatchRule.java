/*
 * Protocol-buffer message for a matching rule with four optional fields: an enum match type, a
 * pattern, a case-sensitivity flag and a repeated keyword list. mergeFrom parses wire tags into
 * these fields and passes any other tag to storeUnknownField. writeTo emits the set fields before
 * the superclass output, and computeSerializedSize must count exactly the bytes writeTo produces.
 * equals and hashCode both treat null and empty extensions as the same.
 */
package unnamed;

import java.io.IOException;

public final class MatchRule extends ExtendableMessage<MatchRule> {
  public Integer matchType = null;

  public String pattern = null;

  public Boolean caseSensitive = null;

  /**
   * Starts as the shared empty array; the writers also accept a null array and skip null entries.
   */
  public String[] keywords = ProtoWireFormat.EMPTY_STRING_ARRAY;

  public MatchRule() {
    this.extensions = null;
    this.memoizedSize = -1;
  }

  @Override
  public final AbstractMessage mergeFrom(ProtoReader sink) throws IOException {
    // A tag is the field number shifted left three bits plus the wire type, so 8 and 24 are fields
    // 1 and 3 as varints, 18 and 34 fields 2 and 4 as length-delimited; a tag of 0 ends the loop.
    while (true) {
      int tag = sink.readTag();
      if (tag == 0) {
        break;
      }
      if (tag == 8) {
        // Remembers where the value starts so an out-of-range enum can be rewound and re-read as
        // an unknown field instead of lost.
        int length = sink.getPosition();
        try {
          int enumTag = sink.readInt32();
          // For example 7 throws, the catch below rewinds and stores the raw field, and matchType
          // keeps whatever value it had.
          if (enumTag >= 0 && enumTag <= 6) {
            this.matchType = enumTag;
          } else {
            throw new IllegalArgumentException(
                new StringBuilder(41)
                    .append(enumTag)
                    .append(" is not a valid enum MatchType")
                    .toString());
          }
        } catch (IllegalArgumentException e) {
          sink.rewindToPosition(length, sink.bufferStart);
          storeUnknownField(sink, tag);
        }
      } else if (tag == 18) {
        this.pattern = sink.readString();
      } else if (tag == 24) {
        this.caseSensitive = sink.readBool();
      } else if (tag == 34) {
        // New keywords are appended to any already present: with 2 existing and size 3, the new
        // array has length 5 and indices 2 to 4 receive the parsed strings.
        int size = ProtoWireFormat.getRepeatedFieldArrayLength(sink, 34);
        String[] oldE = this.keywords;
        int i = 0;
        int length = oldE == null ? 0 : oldE.length;
        String[] newOldE = new String[size + length];
        if (length != 0) {
          System.arraycopy(
              oldE,
              0,
              newOldE,
              0,
              length);
        }
        i = length;
        // Every string but the last is followed by consuming the next entry's tag; the last is
        // read without one so the outer loop's readTag sees the following field.
        while (i < newOldE.length - 1) {
          newOldE[i] = sink.readString();
          sink.readTag();
          i++;
        }
        newOldE[i] = sink.readString();
        this.keywords = newOldE;
      } else if (!storeUnknownField(sink, tag)) {
        return this;
      }
    }
    return this;
  }

  @Override
  public final void writeTo(ProtoWriter sink) throws IOException {
    Integer num = this.matchType;
    if (num != null) {
      sink.writeInt32(1, num);
    }
    String str = this.pattern;
    if (str != null) {
      sink.writeString(2, str);
    }
    Boolean bool = this.caseSensitive;
    if (bool != null) {
      sink.writeBool(3, bool);
    }
    String[] strArr = this.keywords;
    if (strArr != null && strArr.length > 0) {
      int i = 0;
      while (true) {
        String[] strArr2 = this.keywords;
        if (i >= strArr2.length) {
          break;
        }
        String str2 = strArr2[i];
        if (str2 != null) {
          sink.writeString(4, str2);
        }
        i++;
      }
    }
    super.writeTo(sink);
  }

  @Override
  public final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    Integer num = this.matchType;
    if (num != null) {
      size += ProtoWriter.computeInt32Size(1, num.intValue());
    }
    String str = this.pattern;
    if (str != null) {
      size += ProtoWriter.computeStringSize(2, str);
    }
    Boolean bool = this.caseSensitive;
    if (bool != null) {
      bool.booleanValue();
      // A bool encodes as one varint byte after its tag, whatever its value.
      size += ProtoWriter.computeTagSize(3) + 1;
    }
    String[] strArr = this.keywords;
    if (strArr == null || strArr.length <= 0) {
      return size;
    }
    int dataCount = 0;
    int dataSize = 0;
    int i = 0;
    while (true) {
      String[] strArr2 = this.keywords;
      if (i >= strArr2.length) {
        // Each non-null keyword costs a one-byte tag, since 34 fits in one varint byte, plus a
        // length varint and its encoded bytes; for example "ab" adds 1 + 1 + 2 = 4.
        return size + dataSize + (dataCount * 1);
      }
      String str2 = strArr2[i];
      if (str2 != null) {
        dataCount++;
        int sizeInBytes = ProtoWriter.encodedLength(str2);
        dataSize += ProtoWriter.computeRawVarint32Size(sizeInBytes) + sizeInBytes;
      }
      i++;
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof MatchRule)) {
      return false;
    }
    MatchRule ne = (MatchRule) o;
    Integer num = this.matchType;
    if (num == null) {
      if (ne.matchType != null) {
        return false;
      }
    } else if (!num.equals(ne.matchType)) {
      return false;
    }
    String str = this.pattern;
    if (str == null) {
      if (ne.pattern != null) {
        return false;
      }
    } else if (!str.equals(ne.pattern)) {
      return false;
    }
    Boolean bool = this.caseSensitive;
    if (bool == null) {
      if (ne.caseSensitive != null) {
        return false;
      }
    } else if (!bool.equals(ne.caseSensitive)) {
      return false;
    }
    if (!ProtoArrays.equals(this.keywords, ne.keywords)) {
      return false;
    }
    // Null and empty extensions count as equal; non-empty ones are compared with the other
    // message's extensions.
    SparseObjectArray sparseObjectArray = this.extensions;
    if (sparseObjectArray != null && !sparseObjectArray.isEmpty()) {
      return this.extensions.equals(ne.extensions);
    }
    SparseObjectArray sparseObjectArray2 = ne.extensions;
    return sparseObjectArray2 == null || sparseObjectArray2.isEmpty();
  }

  @Override
  public final int hashCode() {
    int result = HashUtils.combineHash(MatchRule.class, 527, 31);
    Integer num = this.matchType;
    int i = 0;
    int hashCode = (num == null ? 0 : num.intValue()) + result;
    String str = this.pattern;
    int hashCode2 = ((hashCode * 31) + (str == null ? 0 : str.hashCode())) * 31;
    Boolean bool = this.caseSensitive;
    if (bool != null) {
      i = bool.hashCode();
    }
    int hashCode3 = ((hashCode2 + i) * 31 + ProtoArrays.hashCode(this.keywords)) * 31;
    // Empty extensions hash as 0 like null ones, so messages that equals accepts get equal hashes.
    int extensionsHash = 0;
    SparseObjectArray sparseObjectArray = this.extensions;
    if (sparseObjectArray != null && !sparseObjectArray.isEmpty()) {
      extensionsHash = this.extensions.hashCode();
    }
    return hashCode3 + extensionsHash;
  }
}
