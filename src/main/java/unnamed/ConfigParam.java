/*
 * Holds one configuration entry (name, value and overwrite value) and, at construction, parses a
 * bracketed placeholder spec out of the value and the overwrite value. The spec
 * "[name|count|type|...]" is split on '|'. It needs three to five parts: a name, an integer count
 * and a type that FieldType.fromString recognizes. The value's fourth and fifth parts become the
 * default and match values. In the overwrite value, the fourth part is a remove flag and the fifth
 * is the overwrite text. A malformed spec is logged and leaves that placeholder null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigParam {

    public ConfigParamPlaceholder placeholder;
    public ConfigParamOverwritePlaceholder overwritePlaceholder;
    public String name;
    public String value;
    public String overwriteValue;

    public ConfigParam(String name, String value, String overwriteValue) {
        this.name = name;
        this.value = value;
        this.overwriteValue = overwriteValue;

        // The label lets a parse failure in the value skip to the overwrite parsing below, instead
        // of leaving the constructor as the later returns do.
        placeholders:
        if(!TextUtils.isEmpty(this.value)) {
            String[] placeholderArgs = parseBrackets(this.value);
            //At least placeholder name (position 0), number of applications (position 1) and type (position 2) must be provided
            if (placeholderArgs.length > 2 && placeholderArgs.length < 6) {
                String placeholderName = placeholderArgs[0];
                int nApplications;
                try {
                    nApplications = Integer.parseInt(placeholderArgs[1]);
                } catch (Exception e) {
                    ExceptionLogger.logError(e, StringBuilderUtils.builderOf("Failed parsing the configuration file: "), "ConfigParam", "processPlaceholders");
                    break placeholders;
                }
                ConfigField.FieldType placeholderType = null;

                // fromString is reached through a variable that is null here, so it resolves as a
                // static call and the null value is never dereferenced.
                placeholderType = placeholderType.fromString(placeholderArgs[2]);
                if (placeholderType == null) {
                    UiLog.error("ConfigParam", "processPlaceholders", StringBuilderUtils.builderOf("Failed parsing the configuration file (Invalid placeholder type): ").append(placeholderArgs[2]).toString());
                    break placeholders;
                }
                String defaultValue = placeholderArgs.length > 3 ? placeholderArgs[3]: null;
                String matchValue = placeholderArgs.length > 4 ? placeholderArgs[4]: null;

                placeholder = new ConfigParamPlaceholder(
                        placeholderName,
                        nApplications,
                        placeholderType,
                        matchValue,
                        defaultValue
                );
            }
        }
        if(!TextUtils.isEmpty(this.overwriteValue)) {
            String[] placeholderArgs = parseBrackets(this.overwriteValue);
            //At least placeholder name (position 0), number of applications (position 1) and type (position 2) must be provided
            if (placeholderArgs.length > 2 && placeholderArgs.length < 6) {
                String placeholderName = placeholderArgs[0];
                int nApplications;
                try {
                    nApplications = Integer.parseInt(placeholderArgs[1]);
                } catch (Exception e) {
                    ExceptionLogger.logError(e, StringBuilderUtils.builderOf("Failed parsing the configuration file: "), "ConfigParam", "processOverwritePlaceholders");
                    return;
                }
                ConfigField.FieldType placeholderType = null;

                placeholderType = placeholderType.fromString(placeholderArgs[2]);
                if (placeholderType == null) {
                    UiLog.error("ConfigParam", "processOverwritePlaceholders", StringBuilderUtils.builderOf("Failed parsing the configuration file (Invalid placeholder type): ").append(placeholderArgs[2]).toString());
                    return;
                }

                // Only "true" in any letter case or exactly "1" enable removal; any other text, or
                // a missing fourth part, leaves it false.
                boolean remove = placeholderArgs.length > 3 && ("true".equalsIgnoreCase(placeholderArgs[3]) || "1".equals(placeholderArgs[3]));
                String overwrite = placeholderArgs.length > 4 ? placeholderArgs[4]: null;

                overwritePlaceholder = new ConfigParamOverwritePlaceholder(
                        placeholderName,
                        nApplications,
                        placeholderType,
                        overwrite,
                        remove
                );
            }
        }
    }

    /**
     * Only the value's placeholder is checked; an overwritePlaceholder alone still returns false.
     */
    public boolean hasPlaceholder() {
        if(placeholder != null) {
            return true;
        }
        return false;
    }

    public final String[] parseBrackets(String value) {
        // The greedy group runs from the first '[' to the last ']' on the same line, so "a[b]c[d]"
        // captures "b]c[d". No brackets, or empty brackets, give an empty array, which the
        // constructor's length check rejects.
        Pattern pattern = Pattern.compile("\\[(.*)\\]");
        Matcher matcher = pattern.matcher(value);
        if (matcher.find()) {
            String argsMatch = matcher.group(1);
            if (!TextUtils.isEmpty(argsMatch)) {
                return argsMatch.split("\\|");
            }
        }
        return new String[0];
    }

    @Override
    public String toString() {
        return "ConfigParam [mName=" + name + ", mValue=" + value
                + ", mOverwrite=" + overwriteValue + "]";
    }
}
