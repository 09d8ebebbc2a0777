/*
 * Enumerates field kinds, each paired with its default: zero or false for primitives, empty string
 * or ByteString for text and bytes, and null for ENUM and MESSAGE.
 */
package unnamed;

/**
 * Field types, each with its default value.
 */
public enum FieldType3 {
    INT(0),
    LONG(0L),
    FLOAT(0.0F),
    DOUBLE(0.0D),
    BOOLEAN(false),
    STRING(""),
    BYTE_STRING(com.google.protobuf.ByteString.EMPTY),
    ENUM(null),
    MESSAGE(null);

    public final Object defaultValue;

    FieldType3(final Object defaultValue) {
        this.defaultValue = defaultValue;
    }

}
