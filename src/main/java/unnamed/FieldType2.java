/*
 * Field types, each paired with the default value for a field of that type; ENUM and MESSAGE have
 * null.
 */
package unnamed;

public enum FieldType2 {
    INT(0),
    LONG(0L),
    FLOAT(0.0F),
    DOUBLE(0.0),
    BOOLEAN(Boolean.FALSE),
    STRING(""),
    BYTE_STRING(com.google.protobuf.ByteString.EMPTY),
    ENUM(null),
    MESSAGE(null);
    
    public final Object defaultValue;

    private FieldType2(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
