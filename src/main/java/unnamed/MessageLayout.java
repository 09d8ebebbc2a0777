/*
 * Reads a message layout from an encoded metadata string and an array of payload objects: the
 * constructor consumes a fixed header, and each nextField call consumes the entries of one field.
 * Metadata values come in order from MetadataReader, and payload objects come in order from
 * fieldPayload through nextValue, so both cursors must advance exactly as the field types require.
 * While stepping, it tracks the field-number range, map and list counts, a record counter and, in
 * lookupTable, the numbers of fields flagged 0x400. Fields are resolved by reflection on the
 * message class.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.Arrays;

public final class MessageLayout {
    public Field field;
    public Object messageDefaultObject;
    public Object objectMapDefaultObject;
    public Object objectDefaultObject;
    public int lookupIndex;
    public int fieldNumber;
    public int fieldDescriptorFlags;
    public int fieldType;
    public int oneofIndex;
    public int hasBitsIndex;
    public int minFieldNumber = Integer.MAX_VALUE;
    public int maxFieldNumber = Integer.MIN_VALUE;
    public int mapEntriesCount = 0;
    public int listEntriesCount = 0;
    public int recordCounter = 0;
    public int fieldCountInFlight = 0;
    public Class<?> message;
    public final MetadataReader metadataReader;
    public final Object[] fieldPayload;
    public final int flags;
    public final int totalRecords;
    public final int messageDefaultIndex;
    public final int bitIndex;
    public final int hasBitsReserved;
    public final int payloadStartIndex;
    public final int mapDefaultEntryIndex;
    public final int auxIndex;
    public final int extraFieldStart;
    public final int[] lookupTable;
    public int messageIndex;

    /**
     * The header is read in order: flags, the record count, then, only when records exist, eight
     * more values and the lookup table length. With zero records every index is 0, lookupTable is
     * null and messageIndex stays 0, so nextValue starts at the first payload object.
     */
    public MessageLayout(
            Class<?> message,
            String messageEntry,
            Object[] objectDefaults
    ) {
        this.message = message;
        this.metadataReader = new MetadataReader(messageEntry);
        this.fieldPayload = objectDefaults;
        this.flags = metadataReader.next();
        this.totalRecords = metadataReader.next();
        if (totalRecords == 0) {
            this.messageDefaultIndex = 0;
            this.bitIndex = 0;
            this.hasBitsReserved = 0;
            this.payloadStartIndex = 0;
            this.mapDefaultEntryIndex = 0;
            this.auxIndex = 0;
            this.extraFieldStart = 0;
            this.lookupTable = null;
        } else {
            this.messageDefaultIndex = metadataReader.next();
            int hasBitsCount = metadataReader.next();
            this.bitIndex = metadataReader.next();
            this.hasBitsReserved = metadataReader.next();
            this.mapDefaultEntryIndex = metadataReader.next();
            this.auxIndex = metadataReader.next();
            this.payloadStartIndex = metadataReader.next();
            this.extraFieldStart = metadataReader.next();
            int lookupTableLength = metadataReader.next();
            this.lookupTable = lookupTableLength == 0 ? null : new int[(lookupTableLength)];
            // The payload cursor starts past two objects for each messageDefaultIndex and one for
            // each hasBitsCount; values of 3 and 2 give index 8.
            this.messageIndex = (messageDefaultIndex << 1/* 等效 x2 */) + hasBitsCount;
        }
    }

    /**
     * Looks only at fields declared by messageType itself, not inherited ones; when the direct
     * lookup fails, it scans the declared fields by name and, if none matches, throws a
     * RuntimeException that lists them.
     */
    public static Field findField(Class<?> messageType, String name) {
        try {
            // 直接通过反射根据属性名称查询，如果存在直接返回结果
            return messageType.getDeclaredField(name);
        } catch (NoSuchFieldException ex) {
            Field[] fields = messageType.getDeclaredFields();
            for (Field field : fields) {
                if (name.equals(field.getName())) {
                    // 解析到对应的结果，直接返回
                    return field;
                }
            }
            String errorString = messageType.getName();
            String fieldsInString = Arrays.toString(fields);
            throw new RuntimeException(
                    "Field "
                            + name
                            + " for "
                            + errorString
                            + " not found. Known fields are "
                            + fieldsInString
            );
        }
    }

    public final boolean nextField() {
        // The reader's data is cast to String; false means every field has been consumed.
        if (!(metadataReader.position < ((String) metadataReader.data).length())) {
            return false;
        }

        this.fieldNumber = metadataReader.next();
        this.fieldDescriptorFlags = metadataReader.next();
        int fieldType = (fieldDescriptorFlags & 0xFF);
        this.fieldType = fieldType;
        // 统计字段编号范围、Map 字段和 list 字段数量
        if (fieldNumber < minFieldNumber) {
            minFieldNumber = fieldNumber;
        }
        if (fieldNumber > maxFieldNumber) {
            maxFieldNumber = fieldNumber;
        }
        // Types from DOUBLE_LIST through GROUP_LIST count as lists, and MAP is counted separately.
        if (fieldType == FieldType.MAP.id) {
            mapEntriesCount++;
        } else if (fieldType >= FieldType.DOUBLE_LIST.id) {
            if (fieldType <= FieldType.GROUP_LIST.id) {
                listEntriesCount++;
            }
        }
        int fieldsSoFar = ++fieldCountInFlight;
        Class<?> loadedClass = ClassSupport.loadedClass;
        // Field numbers below 40, or not too sparse for the fields seen so far, keep a dense range
        boolean enableDirectCopy = fieldNumber < 40
                || (long) fieldNumber - minFieldNumber + 1L + 9L
                <= (fieldsSoFar + 3L) * 3L + (2L * fieldsSoFar + 3L);
        // The condition reduces to fieldNumber - minFieldNumber + 1 <= 5 * fieldsSoFar + 3.
        // Example: a first field of 50 gives a span of 1 <= 8, so recordCounter becomes 1; after
        // fields 1 and 200 (two seen, minimum 1) the span of 200 exceeds 13, so recordCounter is
        // only incremented.
        if (enableDirectCopy) {
            recordCounter = fieldNumber + 1 - minFieldNumber;
        } else {
            recordCounter++;
        }
        boolean isPackedRepeatedField = (fieldDescriptorFlags & 0x400) != 0;
        if (isPackedRepeatedField) {
            // lookupIndex advances once for each flagged field, in field order.
            lookupTable[lookupIndex++] = fieldNumber;
        }
        // Cleared for every field so that defaults from the previous field never carry over.
        this.messageDefaultObject = null;
        this.objectMapDefaultObject = null;
        this.objectDefaultObject = null;

        // Types numbered above MAP read one more metadata value into oneofIndex and take no
        // reflected field; their message and group variants take the next payload object, and
        // their enum variants take one only when isProto2 holds.
        if (fieldType > FieldType.MAP.id) {
            oneofIndex = metadataReader.next();

            if (fieldType == FieldType.MESSAGE.id + 51
                    || fieldType == FieldType.GROUP.id + 51) {
                messageDefaultObject = nextValue();
            } else if (fieldType == FieldType.ENUM.id + 51) {
                if (isProto2()) {
                    objectMapDefaultObject = nextValue();
                }
            }
            // No additional processing needed for other types
        } else {
            // Other types first take the next payload object as the field name and read a has-bits
            // index only when hasPresence holds, before any type-specific payload is read.
            field = findField(message, (String) nextValue());
            if (hasPresence()) {
                this.hasBitsIndex = metadataReader.next();
            }

            // Process fields based on their type
            if (fieldType == FieldType.MESSAGE.id
                    || fieldType == FieldType.GROUP.id) {
                // Single message and group fields use the reflected field's declared type instead
                // of consuming a payload object.
                messageDefaultObject = field.getType();
            } else if (fieldType == FieldType.MESSAGE_LIST.id
                    || fieldType == FieldType.GROUP_LIST.id) {
                messageDefaultObject = nextValue();
            } else if (fieldType == FieldType.ENUM.id
                    || fieldType == FieldType.ENUM_LIST.id
                    || fieldType == FieldType.ENUM_LIST_PACKED.id) {
                if (isProto2()) {
                    objectMapDefaultObject = nextValue();
                }
            } else if (fieldType == FieldType.MAP.id) {
                // We have a Map field.
                objectDefaultObject = nextValue();

                // A map takes one payload object, plus a second one only when flag 0x800 is set.
                if ((fieldDescriptorFlags & 0x800) != 0) {
                    objectMapDefaultObject = nextValue();
                }
            }
            // No additional processing needed for other types
        }
        return true;
    }

    /**
     * True only when flag 0x1 is set and the type number is at most GROUP's.
     */
    public final boolean hasPresence() {
        return isProto2() && fieldType <= FieldType.GROUP.id;
    }

    /**
     * Each call consumes one payload object, so an extra or missing call shifts the values of
     * every later field.
     */
    public final Object nextValue() {
        return fieldPayload[messageIndex++];
    }

    public final boolean isProto2() {
        return (flags & 0x1) == 0x1;
    }
}
