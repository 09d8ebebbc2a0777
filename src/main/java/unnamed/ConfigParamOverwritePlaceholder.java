/*
 * Adds one overwrite flag to a config field; the flag is set at construction, and toString prints
 * it next to the inherited label, size, type and defaultValue fields.
 */
package unnamed;

public class ConfigParamOverwritePlaceholder extends ConfigField {

	public boolean mOverwrite;

    public ConfigParamOverwritePlaceholder(String name, int position, ConfigField.FieldType type, String hint, boolean overwrite) {
        super(name, position, type, hint);
        mOverwrite = overwrite;
    }
	
	@Override
    public String toString() {
        return "ConfigParamOverwritePlaceholder [name=" + label + ", position=" + size + ", type=" + type + ", hint="
                + defaultValue + ", mOverwrite=" + mOverwrite + "]";
    }
}
