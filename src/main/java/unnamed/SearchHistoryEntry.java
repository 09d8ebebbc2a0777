/*
 * Implements a protobuf-nano message with two optional string fields, numbered 1 and 2, where null
 * means the field is absent. Size computation and writing skip null fields, and merging fills only
 * the fields whose tags it reads. Unrecognised fields are kept through the extendable base class.
 * equals and hashCode compare both strings plus any stored unknown fields, treating null and empty
 * unknown data alike.
 */
package unnamed;

import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class SearchHistoryEntry extends ExtendableMessageNano<SearchHistoryEntry> {
    public static volatile SearchHistoryEntry[] EMPTY_ARRAY;

    public String firstText = null;
    public String secondText = null;

    public SearchHistoryEntry() {
        unknownFieldData = null;
        // A cachedSize of -1 marks the serialized size as not yet computed.
        cachedSize = -1;
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (firstText != null) {
            size += CodedOutputByteBufferNano.computeStringSize(1, firstText);
        }
        if (secondText != null) {
            size += CodedOutputByteBufferNano.computeStringSize(2, secondText);
        }
        return size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SearchHistoryEntry)) {
            return false;
        }
        SearchHistoryEntry other = (SearchHistoryEntry) obj;
        if (firstText == null) {
            if (other.firstText != null) {
                return false;
            }
        } else if (!firstText.equals(other.firstText)) {
            return false;
        }
        if (secondText == null) {
            if (other.secondText != null) {
                return false;
            }
        } else if (!secondText.equals(other.secondText)) {
            return false;
        }
        return (unknownFieldData == null || unknownFieldData.isEmpty()) ?
                (other.unknownFieldData == null || other.unknownFieldData.isEmpty()) :
                unknownFieldData.equals(other.unknownFieldData);
    }

    @Override
    public final int hashCode() {
        int result = HashUtils.combineHash(SearchHistoryEntry.class, 527, 31);
        // Each field adds its hash, or 0 when null, and then the total is multiplied by 31, so
        // field order affects the result.
        result = (result + (firstText == null ? 0 : firstText.hashCode())) * 31;
        result = (result + (secondText == null ? 0 : secondText.hashCode())) * 31;
        result = result + ((unknownFieldData == null || unknownFieldData.isEmpty()) ? 0 : unknownFieldData.hashCode());
        return result;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int field = input.readTag();
            // Tag 0 marks the end of input. Tags 10 and 18 are fields 1 and 2 with the
            // length-delimited wire type: 1<<3|2 = 10 and 2<<3|2 = 18.
            if (field == 0) {
                return this;
            }
            if (field != 10) {
                if (field != 18) {
                    // When storeUnknownField returns false, parsing stops and the partly merged
                    // message is returned.
                    if (!storeUnknownField(input, field)) {
                        return this;
                    }
                } else {
                    secondText = input.readString();
                }
            } else {
                firstText = input.readString();
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (firstText != null) {
            output.writeString(1, firstText);
        }
        if (secondText != null) {
            output.writeString(2, secondText);
        }
        // Unknown fields kept by the base class are written after the two known strings.
        super.writeTo(output);
    }
}
