package unnamed;

/**
 * Placeholder class for parametrizable configuration
 *
 * @see ConfigField
 */
public class ConfigParamPlaceholder extends ConfigField {

    // Default value for parameter
    public String defaultValue;

    /**
     * Constructor
     *
     * @param label        the parameter name
     * @param position     the parameter position
     * @param type         the parameter type
     * @param hint         the parameter hint
     * @param defaultValue the default value parameter
     */
    public ConfigParamPlaceholder(String label, int position, ConfigField.FieldType type, String hint, String defaultValue) {
        super(label, position, type, hint);
        // Stored as given; it is not checked against the field type and may be null.
        this.defaultValue = defaultValue;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ConfigParamPlaceholder [");
        // The label passed to the constructor prints as name; null fields appear as the text null.
        sb.append("name=").append(label);
        sb.append(", position=").append(size);
        sb.append(", type=").append(type);
        sb.append(", hint=").append(super.defaultValue);
        sb.append(", defaultValue=").append(defaultValue);
        sb.append("]");
        return sb.toString();
    }
}
