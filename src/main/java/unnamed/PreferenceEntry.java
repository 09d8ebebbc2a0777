/*
 * Protocol buffer nano message with four optional fields: a string (1), two booleans (2 and 3) and
 * a 32-bit integer (4). Null means a field is absent, and absent fields are skipped when writing
 * and sizing. writeTo and computeSerializedSize must agree on which fields are present, or the
 * size won't match the bytes written. equals and hashCode treat empty unknown-field data the same
 * as none.
 */
package unnamed;

import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.FieldArray;

import java.io.IOException;

public final class PreferenceEntry extends ExtendableMessageNano<PreferenceEntry> {

  public static volatile PreferenceEntry[] emptyArray;

  public String text = null;

  public Boolean enabled = null;

  public Boolean visible = null;

  public Integer count = null;

  public PreferenceEntry() {
    this.unknownFieldData = null;
    // A cached size of -1 marks the serialized size as not yet computed.
    this.cachedSize = -1;
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      // A tag is the field number shifted left three bits, plus the wire type. For example, 10 =
      // 1<<3|2 is field 1 length-delimited, and 16, 24 and 32 are fields 2, 3 and 4 as varints.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          // Tag 0 means the end of input.
          return this;

        case 10:
          text = input.readString();
          break;
        case 16:
          enabled = input.readBool();
          break;
        case 24:
          visible = input.readBool();
          break;
        case 32:
          count = input.readInt32();
          break;
        default:
          // Unknown tags are kept in unknownFieldData; a false return, given for an end-group tag,
          // stops parsing.
          if (!storeUnknownField(input, tag)) {
            return this;
          }
          break;
      }
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
    String str = text;
    if (str != null) {
      output.writeString(1, str);
    }
    Boolean bool = enabled;
    if (bool != null) {
      output.writeBool(2, bool);
    }
    Boolean bool2 = visible;
    if (bool2 != null) {
      output.writeBool(3, bool2);
    }
    Integer num = count;
    if (num != null) {
      output.writeInt32(4, num);
    }
    // Unknown fields are written after the known ones, so they survive a read-write round trip.
    super.writeTo(output);
  }

  @Override
  public final int computeSerializedSize() {
    int computeSerializedSize = super.computeSerializedSize();
    String str = text;
    if (str != null) {
      computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, str);
    }
    Boolean bool = enabled;
    if (bool != null) {
      bool.booleanValue();
      // A bool takes one byte after its tag; field 2 costs one tag byte plus one, so two bytes in
      // total.
      computeSerializedSize += CodedOutputByteBufferNano.computeTagSize(2) + 1;
    }
    Boolean bool2 = visible;
    if (bool2 != null) {
      bool2.booleanValue();
      computeSerializedSize += CodedOutputByteBufferNano.computeTagSize(3) + 1;
    }
    Integer num = count;
    // The int32 size varies with the value; a negative value takes ten bytes as a sign-extended
    // varint.
    return num != null ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(4, num) : computeSerializedSize;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof PreferenceEntry)) {
      return false;
    }
    PreferenceEntry preferenceEntry = (PreferenceEntry) obj;
    String str = text;
    if (str == null) {
      if (preferenceEntry.text != null) {
        return false;
      }
    } else if (!str.equals(preferenceEntry.text)) {
      return false;
    }
    Boolean bool = enabled;
    if (bool == null) {
      if (preferenceEntry.enabled != null) {
        return false;
      }
    } else if (!bool.equals(preferenceEntry.enabled)) {
      return false;
    }
    Boolean bool2 = visible;
    if (bool2 == null) {
      if (preferenceEntry.visible != null) {
        return false;
      }
    } else if (!bool2.equals(preferenceEntry.visible)) {
      return false;
    }
    Integer num = count;
    if (num == null) {
      if (preferenceEntry.count != null) {
        return false;
      }
    } else if (!num.equals(preferenceEntry.count)) {
      return false;
    }
    FieldArray sparseObjectArray = unknownFieldData;
    // Non-empty unknown data must match exactly. Otherwise the other message's unknown data must
    // be null or empty, so null and empty compare equal.
    if (sparseObjectArray != null && !sparseObjectArray.isEmpty()) {
      return unknownFieldData.equals(preferenceEntry.unknownFieldData);
    }
    FieldArray sparseObjectArray2 = preferenceEntry.unknownFieldData;
    return sparseObjectArray2 == null || sparseObjectArray2.isEmpty();
  }

  @Override
  public final int hashCode() {
    // Starts from a seed built from the class and then folds in each field with multiplier 31; an
    // absent field counts as 0.
    int combineHash = HashUtils.combineHash(PreferenceEntry.class, 527, 31);
    String str = text;
    int i = 0;
    int hashCode = str == null ? 0 : str.hashCode();
    Boolean bool = enabled;
    int hashCode2 = bool == null ? 0 : bool.hashCode();
    Boolean bool2 = visible;
    int hashCode3 = bool2 == null ? 0 : bool2.hashCode();
    Integer num = count;
    if (num != null) {
      i = num.hashCode();
    }
    int i2 = (combineHash + hashCode) * 31;
    int i3 = (((i2 + hashCode2) * 31 + hashCode3) * 31 + i) * 31;
    FieldArray sparseObjectArray = unknownFieldData;
    // Empty unknown-field data adds 0, which keeps this consistent with equals.
    return i3 + ((sparseObjectArray == null || sparseObjectArray.isEmpty()) ? 0 : unknownFieldData.hashCode());
  }
}
