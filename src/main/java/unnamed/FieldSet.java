/*
 * Holds protobuf-style field values keyed by descriptor in a small sorted map, with helpers that
 * check value types, merge entries and compute encoded sizes. setField type-checks every value and
 * copies repeated lists. mergeField appends repeated values, merges singular messages and
 * overwrites other values. The static size methods build on each other, from computeElementSize to
 * computeSingleFieldSize to computeFieldSize and finally computeMessageSetEntrySize. Storing a
 * LazyField sets hasLazyValues, which makes iterator wrap its entries; DEFAULT_INSTANCE is an
 * empty, immutable set.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

public final class FieldSet<FieldDescriptorType extends FieldDescriptor<FieldDescriptorType>> {
    /**
     * The map keeps entries in an array part plus an overflow part; clone and isInitialized2 walk
     * both, and any full scan must do the same.
     */
    public final SmallSortedMap2<FieldDescriptorType, Object> fields;
    /**
     * Only the dummy-flag constructor sets this; setField and mergeField never consult it.
     */
    public boolean isImmutable;
    /**
     * Once set by setField it is never cleared, not even if the lazy value is later overwritten.
     */
    public boolean hasLazyValues = false;

    /**
     * Built through the boolean constructor, so it starts empty and its map is made immutable.
     */
    public static final FieldSet DEFAULT_INSTANCE = new FieldSet(true /* dummy */);

    public FieldSet() {
        int unused = SmallSortedMap2.DEFAULT_LIMIT;
        // Passes 16 where the immutable default instance passes 0.
        fields = new SmallSortedFieldMap(16);
    }

    public FieldSet(boolean dummy) {
        int unused = SmallSortedMap2.DEFAULT_LIMIT;
        fields = new SmallSortedFieldMap(0);
        // Always true in a fresh object, so the map is always locked and the flag set here.
        if (!this.isImmutable) {
            ((SmallSortedFieldMap) fields).makeImmutable();
            this.isImmutable = true;
        }
    }

    public boolean isEmpty() {
        return this.fields.isEmpty();
    }

    public Iterator<Map.Entry<FieldDescriptorType, Object>> iterator() {
        if (this.hasLazyValues) {
            // Entries are wrapped in LazyEntryIterator only once a LazyField has been stored;
            // otherwise the map's own iterator is returned.
            return new LazyEntryIterator<>(this.fields.entrySet().iterator());
        }
        return this.fields.entrySet().iterator();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy is always mutable, even when cloning an immutable set. Values pass through
        // setField, so they are re-verified and repeated lists get a new list, but the element
        // objects themselves are shared.
        FieldSet<FieldDescriptorType> clone = new FieldSet<>();
        for (int i = 0; i < this.fields.arrayEntryCount(); i++) {
            Map.Entry<FieldDescriptorType, Object> entry = this.fields.arrayEntryAt(i);
            clone.setField(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<FieldDescriptorType, Object> entry : this.fields.overflowEntries()) {
            clone.setField(entry.getKey(), entry.getValue());
        }
        clone.hasLazyValues = this.hasLazyValues;
        return clone;
    }

    /**
     * Verifies that the given object is of the correct type to be a valid
     * value for the given field.
     *
     * @param value object which must be verified
     * @throws IllegalArgumentException the value is not of the right type
     */
    public static void verifyType(
            FieldType type,
            Object value) {
        Charset utf8 = ProtobufInternal.UTF_8;

        // A null value fails with NullPointerException here, before any type check.
        Objects.requireNonNull(value);
        boolean isValid = false;
        // ENUM also accepts a raw Integer number, and BYTE_STRING also accepts byte[]; a message
        // field may hold an unparsed LazyField.
        switch (type.javaType) {
            case INT:
                isValid = value instanceof Integer;
                break;
            case LONG:
                isValid = value instanceof Long;
                break;
            case FLOAT:
                isValid = value instanceof Float;
                break;
            case DOUBLE:
                isValid = value instanceof Double;
                break;
            case BOOLEAN:
                isValid = value instanceof Boolean;
                break;
            case STRING:
                isValid = value instanceof String;
                break;
            case BYTE_STRING:
                isValid = value instanceof ByteString2 || value instanceof byte[];
                break;
            case ENUM:
                isValid = value instanceof Integer || value instanceof EnumLite;
                break;
            case MESSAGE:
                isValid = value instanceof MessageLite || value instanceof LazyField;
                break;
        }
        if (!isValid) {
            throw new IllegalArgumentException("Wrong object type used with " +
                    "protocol message reflection.");
        }

    }

    /**
     * Sets a field to the given value.  The value must be of the correct type
     * for this field.
     *
     * @throws IllegalArgumentException the value is not of the right type
     */
    public void setField(FieldDescriptorType descriptor, Object value) {
        // Repeated fields must be given a List, and every element is checked against the
        // single-value type.
        if (descriptor.isRepeated()) {
            // This field is repeated.  Sanity checking time.
            if (!(value instanceof List)) {
                throw new IllegalArgumentException(
                        "Wrong object type used with protocol message reflection.");
            }

            // Wrap the contents in a new list so that the caller cannot change
            // the list's contents after setting it.
            final List<Object> newList = new ArrayList<>();
            newList.addAll((List<?>) value);
            for (final Object element : newList) {
                verifyType(descriptor.getFieldType(), element);
            }
            value = newList;
        } else {
            verifyType(descriptor.getFieldType(), value);
        }

        // Only a singular LazyField turns this on; a LazyField inside a list is rejected by
        // verifyType.
        if (value instanceof LazyField) {
            this.hasLazyValues = true;
        }
        this.fields.put2(descriptor, value);
    }

    /**
     * Returns false at the first uninitialized entry; an empty set counts as initialized.
     */
    public boolean isInitialized2() {
        for (int i = 0; i < this.fields.arrayEntryCount(); i++) {
            if (!FieldSet.isEntryInitialized(this.fields.arrayEntryAt(i))) {
                return false;
            }
        }

        for (final Map.Entry<FieldDescriptorType, Object> entry : this.fields.overflowEntries()) {
            if (!FieldSet.isEntryInitialized(entry)) {
                return false;
            }
        }

        return true;
    }

    @SuppressWarnings("unchecked")
    public static <T extends FieldDescriptor<T>> boolean isEntryInitialized(
            Map.Entry<T, Object> entry) {
        T descriptor = entry.getKey();
        // Only message-typed fields can fail; scalar fields are always treated as initialized.
        if (descriptor.getJavaType() == FieldType3.MESSAGE) {
            if (descriptor.isRepeated()) {
                for (MessageLite element : (List<MessageLite>) entry.getValue()) {
                    if (!element.isInitialized()) {
                        return false;
                    }
                }
            } else {
                Object value = entry.getValue();
                if (value instanceof MessageLite) {
                    if (!((MessageLite) value).isInitialized()) {
                        return false;
                    }
                } else if (value instanceof LazyField) {

                    // A lazy value is counted as initialized without being parsed.
                    return true;
                } else {
                    throw new IllegalArgumentException("Wrong object type used with " +
                            "protocol message reflection.");
                }

            }
        }

        return true;
    }

    @SuppressWarnings("unchecked")
    public void mergeField(Map.Entry<FieldDescriptorType, Object> entry) {
        final FieldDescriptorType descriptor = entry.getKey();
        final Object otherValue = entry.getValue();
        // A LazyField on either side is not merged; every such path throws NoSuchMethodError.
        if (otherValue instanceof LazyField) {
            int lazyMarkerVar = LazyField.MARKER;
            throw new NoSuchMethodError();
        }
        if (descriptor.isRepeated()) {
            Object value = fields.get(descriptor);
            if (value instanceof LazyField) {
                int lazyMarkerVar = LazyField.MARKER;
                throw new NoSuchMethodError();
            }
            // With no existing value a new list is started. Otherwise the stored list is appended
            // to in place.
            if (value == null) {
                value = new ArrayList<>();
            }
            // Each incoming element goes through cloneIfMutable, so byte arrays and copyable
            // states are not shared with the source entry.
            for (Object element : (List<?>) otherValue) {
                ((List<Object>) value).add(cloneIfMutable(element));
            }
            this.fields.put2(descriptor, value);
        } else if (descriptor.getJavaType() == FieldType3.MESSAGE) {
            // special treatment for message
            Object value = this.fields.get(descriptor);
            // Merge value with existing value.
            if (value instanceof LazyField) {
                int lazyMarkerVar = LazyField.MARKER;
                throw new NoSuchMethodError();
            }
            // The first value for a message field is stored as a copy of the incoming one.
            if (value == null) {
                this.fields.put2(descriptor, cloneIfMutable(otherValue));
            } else {
                // Copyable states merge through the descriptor's mergeMessages; other messages are
                // merged into a builder from the existing value and rebuilt.
                value = (value instanceof CopyableFragmentState) ? descriptor.mergeMessages(
                        (CopyableFragmentState) value, (CopyableFragmentState) otherValue) : ((GeneratedMessage.Builder) descriptor.mergeInto(((MessageLite) value).toBuilder(),
                        (MessageLite) otherValue)).build();
                this.fields.put2(descriptor, value);

            }

        } else {
            // Singular non-message values simply replace the old one, so the last merge wins. No
            // type check happens here, unlike setField.
            this.fields.put2(descriptor, cloneIfMutable(otherValue));
        }
    }

    /**
     * Computes the encoded size of the given field, including tag.
     */
    public static int computeFieldSize(
            final FieldDescriptor<?> fieldDescriptor,
            final Object value) {
        FieldType type = fieldDescriptor.getFieldType();
        int number = fieldDescriptor.getNumber();
        if (fieldDescriptor.isRepeated()) {
            final List<?> valueList = (List<?>) value;
            // Packed form: one tag, then a length varint, then the elements with no tags of their
            // own. Example: int32 values 1 and 300 take 1+2=3 bytes, plus one length byte and a
            // one-byte tag, giving 5. An empty packed list still counts a tag and a length.
            if (fieldDescriptor.isPacked()) {
                int size = 0;
                for (final Object element : valueList) {
                    size += computeElementSize(type, element);
                }
                return CodedSizes.tagSize(number)
                        + size
                        + CodedSizes.varint32Size(size);
            } else {
                // Unpacked form: every element carries its own tag, so an empty list costs 0
                // bytes.
                int size = 0;
                for (final Object element : valueList) {
                    size += computeSingleFieldSize(type, number, element);
                }
                return size;
            }
        } else {
            return computeSingleFieldSize(type, number, value);
        }
    }

    /**
     * Computes the encoded size of a single value of the given field, including tag.
     */
    public static int computeSingleFieldSize(
            final FieldType type,
            final int number,
            final Object value) {
        int size = CodedSizes.tagSize(number);
        if (type == FieldType.GROUP) {
            MessageLite unused = (MessageLite) value;
            Charset utf8 = ProtobufInternal.UTF_8;

            // A group is framed by a start tag and an end tag, so the tag size is counted twice.
            // The body itself has no length prefix.
            size *= 2;
        }
        return size + computeElementSize(type, value);
    }

    /**
     * Compute the number of bytes that would be needed to encode a single
     * instance of the given field type.
     */
    public static int computeElementSize(
            final FieldType type,
            final Object value) {
        // Fixed-width types return a constant size; the cast before each one throws
        // ClassCastException if the value has the wrong boxed type.
        switch (type) {
            case DOUBLE: {
                double unused = (Double) value;
                Logger logger = CodedSizes.LOGGER;
                return 8;
            }
            case FLOAT: {
                float unused = (Float) value;
                Logger logger = CodedSizes.LOGGER;
                return 4;
            }
            case INT64:
                return CodedSizes.int64Size((Long) value);
            case UINT64:
                // Sized the same way as INT64, as a varint of the long value.
                return CodedSizes.int64Size((Long) value);
            case INT32:
                return CodedSizes.int32Size((Integer) value);
            case FIXED64: {
                long unused = (Long) value;
                Logger logger = CodedSizes.LOGGER;
                return 8;
            }
            case FIXED32: {
                int unused = (Integer) value;
                Logger logger = CodedSizes.LOGGER;
                return 4;
            }
            case BOOL: {
                boolean unused = (Boolean) value;
                Logger logger = CodedSizes.LOGGER;
                return 1;
            }
            case GROUP: {
                MessageLite valueMessageLite = (MessageLite) value;
                Logger logger = CodedSizes.LOGGER;
                return valueMessageLite.getSerializedSize();
            }
            case MESSAGE:
                // Message bodies are length-prefixed, so the size is the varint of the length plus
                // the body. A lazy holder reports its cached byte count when it has one.
                if (value instanceof LazyField) {
                    final LazyFieldHolder valueLazyField = (LazyField) value;
                    Logger logger = CodedSizes.LOGGER;
                    int result = valueLazyField.getSerializedSize();
                    return CodedSizes.varint32Size(result) + result;
                } else {
                    MessageLite valueMessageLite = (MessageLite) value;
                    Logger logger = CodedSizes.LOGGER;
                    int result = valueMessageLite.getSerializedSize();
                    return CodedSizes.varint32Size(result) + result;
                }
            case STRING:
                // A value that is already encoded bytes is sized as bytes; otherwise it is sized
                // from the String itself.
                if (value instanceof ByteString2) {
                    return CodedSizes.bytesSize((ByteString2) value);
                } else {
                    return CodedSizes.stringSize((String) value);
                }
            case BYTES:
                if (value instanceof ByteString2) {
                    return CodedSizes.bytesSize((ByteString2) value);
                } else {
                    byte[] arr = (byte[]) value;
                    Logger logger = CodedSizes.LOGGER;
                    return CodedSizes.varint32Size(arr.length) + arr.length;
                }
            case UINT32:
                return CodedSizes.varint32Size((Integer) value);
            case SFIXED32: {
                int unused = (Integer) value;
                Logger logger = CodedSizes.LOGGER;
                return 4;
            }
            case SFIXED64: {
                long unused = (Long) value;
                Logger logger = CodedSizes.LOGGER;
                return 8;
            }
            case SINT32:
                // The signed types go through the sint helpers rather than the plain int32 and
                // int64 sizes.
                return CodedSizes.sint32Size((Integer) value);
            case SINT64:
                return CodedSizes.sint64Size((Long) value);
            case ENUM:
                // An enum is sized by its number, whether it is stored as EnumLite or as a raw
                // Integer.
                if (value instanceof EnumLite) {
                    return CodedSizes.int32Size(((EnumLite) value).getNumber());
                }
                return CodedSizes.int32Size((Integer) value);
            default:
                throw new RuntimeException(
                        "There is no way to get here, but the compiler thinks otherwise.");
        }
    }

    /**
     * Computes the size of an entry; singular message fields are sized as a message set item.
     */
    public static int computeMessageSetEntrySize(Map.Entry entry) {
        FieldDescriptor key = (FieldDescriptor) entry.getKey();
        Object value = entry.getValue();
        // Only singular, unpacked message entries use the message-set item layout: start and end
        // tags for field 1, field 2 holding the number as a uint32, and field 3 holding the
        // length-prefixed message. Example: number 100 with a 10-byte body gives 2+2 header bytes,
        // 1 tag and 1 length byte, 16 in total.
        if (key.getJavaType() == FieldType3.MESSAGE && !key.isRepeated() && !key.isPacked()) {
            int headerSize;
            int messageTagSize;
            int messageSize;
            int lengthSize;
            if (value instanceof LazyField) {
                int number = ((FieldDescriptor) entry.getKey()).getNumber();
                LazyFieldHolder lazyField = (LazyField) value;
                int itemTagsSize = CodedSizes.tagSize(1) << 1;
                headerSize = CodedSizes.uint32FieldSize(2, number) + itemTagsSize;
                messageTagSize = CodedSizes.tagSize(3);
                messageSize = lazyField.getSerializedSize();
                lengthSize = CodedSizes.varint32Size(messageSize);
            } else {
                int number = ((FieldDescriptor) entry.getKey()).getNumber();
                MessageLite message = (MessageLite) value;
                int itemTagsSize = CodedSizes.tagSize(1) << 1;
                headerSize = CodedSizes.uint32FieldSize(2, number) + itemTagsSize;
                messageTagSize = CodedSizes.tagSize(3);
                messageSize = message.getSerializedSize();
                lengthSize = CodedSizes.varint32Size(messageSize);
            }
            return lengthSize + messageSize + messageTagSize + headerSize;
        }
        // Every other entry is sized as an ordinary field.
        return computeFieldSize(key, value);
    }

    /**
     * Copies only copyable states and byte arrays; any other value, such as a String or boxed
     * number, is returned as the same object.
     */
    public static Object cloneIfMutable(Object value) {
        if (value instanceof CopyableFragmentState) {
            return ((CopyableFragmentState) value).copy();
        } else if (value instanceof byte[]) {
            final byte[] bytes = (byte[]) value;
            final byte[] newValue = new byte[bytes.length];
            System.arraycopy(bytes, 0, newValue, 0, bytes.length);
            return newValue;
        } else {
            return value;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldSet)) {
            return false;
        }
        FieldSet other = (FieldSet) o;
        // Equality rests only on the map contents; hasLazyValues and isImmutable play no part, and
        // hashCode follows the same rule.
        return this.fields.equals(other.fields);
    }

    @Override
    public int hashCode() {
        return this.fields.hashCode();
    }
}
