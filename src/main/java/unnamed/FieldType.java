package unnamed;

/**
 * Wire field types of a protocol buffer field, each with the Java type its values are held as.
 */
public enum FieldType {
    DOUBLE(FieldType3.DOUBLE),
    FLOAT(FieldType3.FLOAT),
    INT64(FieldType3.LONG),
    UINT64(FieldType3.LONG),
    INT32(FieldType3.INT),
    FIXED64(FieldType3.LONG),
    FIXED32(FieldType3.INT),
    BOOL(FieldType3.BOOLEAN),
    STRING(FieldType3.STRING),
    GROUP(FieldType3.MESSAGE),
    MESSAGE(FieldType3.MESSAGE),
    BYTES(FieldType3.BYTE_STRING),
    UINT32(FieldType3.INT),
    ENUM(FieldType3.ENUM),
    SFIXED32(FieldType3.INT),
    SFIXED64(FieldType3.LONG),
    SINT32(FieldType3.INT),
    SINT64(FieldType3.LONG);

    public final FieldType3 javaType;

    FieldType(final FieldType3 javaType) {
        this.javaType = javaType;
    }
}
