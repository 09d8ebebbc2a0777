package unnamed;

/**
 * One configurable field. The default is kept as a string whatever the field type is.
 */
public abstract class ConfigField {
    public int size;
    public FieldType type;
    public String label;
    public String defaultValue;

    public ConfigField(String label, int size, FieldType type, String defaultValue) {
        this.label = label;
        this.size = size;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    /**
     * Data type of a field.
     */
    public enum FieldType {
        STRING,
        INTEGER,
        BOOLEAN,
        CHECKBOX;

        /**
         * Get the field type matching the given string.
         * <p>
         * The given string is expected to be one of the base, fixed field types,
         * i.e. string, integer, boolean or checkbox. If the string has any other
         * value this will return null.
         *
         * @param str A field type in string format.
         * @return The FieldType matching the given string or null if there is no
         *         exact match.
         */
        public static FieldType fromString(String str) {
            if ("string".equalsIgnoreCase(str)) {
                return STRING;
            } else if ("integer".equalsIgnoreCase(str)) {
                return INTEGER;
            } else if ("bool".equalsIgnoreCase(str) || "boolean".equalsIgnoreCase(str)) {
                return BOOLEAN;
            } else if ("checkbox".equalsIgnoreCase(str)) {
                return CHECKBOX;
            } else {
                // Any other text gives null, including a null argument, since equalsIgnoreCase
                // returns false for null.
                return null;
            }
        }
    }
}
