/*
 * Keeps unrecognised protocol fields as parallel tags and values arrays, with entries appended by
 * addField only while the set is mutable. In each tag, the low three bits are the wire type and
 * the remaining bits are the field number. getSerializedSize sums the encoded size per wire type
 * and caches the total. writeTo sends each field through writeField to a CodedMessageWriter's
 * stream, and a nested group set is handled by recursion. Equality and hashing look only at the
 * first count entries.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

/**
 * mutable = true: writable, 可以往后追加字段
 * <p>
 * mutable = false: readonly，只读的
 * <p>
 * <p>
 * UnknownFieldSet
 * 这个类保存了一个消息中所有不认识的 Field 的集合，其中 tags[i] 就是保存了 values[i] 的 tag 号
 * <p>
 * 而 values[] 数组，保存了具体的 UnknownField 的实例。
 * 也许是 Long，对应的 tagValue = 0 或 1
 * 也许是 Integer，对应的 tagValue = 5
 * 也许是 ByteString2，对应的 tagValue = 2，表示未知的 Bytes
 * 也许是 UnknownFieldSet，对应的 tagValue = 3，表示未知的 Group
 */

public final class UnknownFieldSet {

    /**
     * Immutable and empty, so addField on it throws.
     */
    public static final UnknownFieldSet EMPTY = new UnknownFieldSet(0, new int[0], new Object[0], false) ;

    /**
     * 一共有多少个 UnknownField
     */
    public int count;

    /**
     * UnknownField 对应的 tag 数组
     */
    public int[] tags;

    /**
     * UnknownField 对应的内容数组
     */
    public Object[] values;

    /**
     * 是否可写
     */
    public boolean mutable;

    /**
     * -1 means the size has not been computed; addField leaves this value in place, so compute the
     * size only after the last append.
     */
    public int memoizedSize = -1 ;

    /**
     * Construct a new {@code UnknownFieldSet} with mutability flag.
     */
    public UnknownFieldSet(int count, int[] tags, Object[] values, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.mutable = mutable;
    }

    public UnknownFieldSet() {
        // Starts writable, with room for 8 fields before it has to grow.
        this(0,new int[8],new Object[8],true);
    }

    /**
     * 往后追加一个 UnknownField
     */
    public final void addField(int tag, Object uf) {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
        if (count == tags.length) {
            // Below 4 entries the arrays grow by 8, otherwise by half: a full 8-slot set grows to
            // 12, and then to 18.
            int s = (count < 4) ? 8 : count >> 1;
            int newLength = count + s;
            tags = Arrays.copyOf(tags, newLength);
            values = Arrays.copyOf(values, newLength);
        }
        // Entries at or beyond count are spare capacity and are ignored everywhere else.
        tags[count] = tag;
        values[count] = uf;

        count++;
    }

    /** Serializes the set and writes it to {@code output}. */
    public final void writeTo(MessageWriter output) throws IOException {
        // An empty set returns before the null check, so a null output passes only when there is
        // nothing to write.
        if (count == 0) return;

        Objects.requireNonNull(output);
        for (int i = 0; i < count; i++) {
            int tag = tags[i];
            Object value = values[i];
            writeField(tag,value,output);
        }
    }

    public final int getSerializedSize() {
        int result = memoizedSize;
        if (result != -1) {
            return result;
        }

        result = 0;

        for (int i = 0; i < count; i++) {
            // For example, tag 26 gives wire type 26 & 7 = 2 (bytes) and field number 26 >>> 3 =
            // 3.
            int tag = tags[i], tagValue = tag & 7 , fieldNumber = tag >>> 3;
            switch (tagValue) {
                case 0: // varint
                    // The casts in this switch throw ClassCastException when a value's type does
                    // not match its wire type.
                    result += CodedSizes.int64Size(fieldNumber, (Long) values[i]);
                    break;
                case 5: // fixed32
                    // checks the value type
                    ((Integer) values[i]).intValue();
                    result += CodedSizes.fixed32Size(fieldNumber);
                    break;
                case 1: // fixed64
                    // checks the value type
                    ((Long) values[i]).longValue();
                    result += CodedSizes.fixed64Size(fieldNumber);
                    break;
                case 2: // length-delimited
                    result += CodedSizes.bytesSize(fieldNumber, (ByteString2) values[i]);
                    break;
                case 3: // group: start and end tags around the nested set
                    // A group counts its field tag twice, once for the start tag and once for the
                    // end tag, plus the nested set's own cached size.
                    result += CodedSizes.tagSize(fieldNumber) * 2 + ((UnknownFieldSet) values[i]).getSerializedSize();
                    break;
                default:
                    // Wire types 4, 6 and 7 are rejected.
                    throw new IllegalStateException(ErrorMessages.invalidWireType());
            }
        }
        memoizedSize = result;

        return result;
    }

    public static void writeField(int tag, Object value, MessageWriter output)
            throws IOException {
        int fieldNumber = tag >>> 3, tagValue = tag & 7;
        switch (tagValue) {
            case 0: // varint
                ((CodedMessageWriter) output).stream.fieldLong(fieldNumber,(long) value) ;
                break;
            case 1: // fixed64
                ((CodedMessageWriter) output).stream.fieldFixed64(fieldNumber, (long) value);
                break;
            case 5: // fixed32
                ((CodedMessageWriter) output).stream.fieldFixed32(fieldNumber,(int)  value);
                break;
            case 2: // length-delimited
                ((CodedMessageWriter) output).stream.fieldBytes(fieldNumber, (ByteString2) value);
                break;
            case 3: { // group: start tag (3), nested set, end tag (4)
                CodedMessageWriter writer = (CodedMessageWriter) output;
                // Tags 3 and 4 mark the start and end of the group; an empty nested set writes
                // nothing, which leaves only these two tags.
                writer.stream.writeTag(fieldNumber, 3);
                ((UnknownFieldSet) value).writeTo(output);
                writer.stream.writeTag(fieldNumber, 4);
                break;
            }
            default:
                // Wire types 4, 6 and 7 are rejected here too, but with a plain RuntimeException.
                throw new RuntimeException(ErrorMessages.invalidWireType());
        }
    }

    /**
     * Compare two {@code UnknownFieldSet} for equality.
     */
    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || !(obj instanceof UnknownFieldSet)) {
            return false;
        }

        UnknownFieldSet other = (UnknownFieldSet) obj;
        // Arrays of different capacity can still be equal, because only the first count entries
        // are compared.
        if (count != other.count) {
            return false;
        }

        for (int i = 0; i < count; i++) {
            if (tags[i] != other.tags[i]) {
                return false;
            }
        }
        for (int i = 0; i < count; i++) {
            // Values use their own equals, so nested group sets are compared recursively.
            if (!values[i].equals(other.values[i])) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Combines count, the tags in order and then the values, in the same way equals compares
        // them, so equal sets hash alike whatever their spare capacity.
        int result = 17;
        result = 31 * result + count;
        int tagsHash = 17;
        for (int i = 0; i < count; i++) {
            tagsHash = 31 * tagsHash + tags[i];
        }
        result = 31 * result + tagsHash;
        int valuesHash = 17;
        for (int i = 0; i < count; i++) {
            valuesHash = 31 * valuesHash + values[i].hashCode();
        }
        result = 31 * result + valuesHash;
        return result;
    }
}
