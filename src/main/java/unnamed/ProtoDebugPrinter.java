/*
 * Writes a readable text dump of message objects by reflection. appendField recurses: a
 * ProtoMessage value prints its public instance fields, then every value reachable through a
 * matching set, has and get method trio whose has method returns true. Any other value prints as a
 * single name: value line. Names go through toSnakeCase, strings are truncated and escaped with
 * escapeString, and byte arrays are quoted with escapeBytes. The indentation buffer is shared by
 * all recursion levels and restored after each nested message.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class ProtoDebugPrinter {

    /**
     * Null values print nothing. A null fieldName is allowed only for a message, which then prints
     * without a name <...> wrapper at the current indentation. A scalar with a null name fails in
     * toSnakeCase.
     */
    public static void appendField(String fieldName, Object value, StringBuffer indentation, StringBuffer out) throws IllegalAccessException, InvocationTargetException {
        if (value == null) {
            return;
        }

        if (value instanceof ProtoMessage) {
            // Saved so the two spaces added for this nested block can be cut off again after its
            // fields.
            int originalIndentLength = indentation.length();

            if ((fieldName != null)) {
                out.append(indentation);
                out.append(toSnakeCase(fieldName));
                out.append(" <\n");
                indentation.append("  ");
            }

            Class<?> c = value.getClass();
            // getFields includes public fields inherited from superclasses.
            for (Field field : c.getFields()) {
                int modifiers = field.getModifiers();

                String name = field.getName();
                if ("cachedSize".equals(name)) {
                    // Skip the cached serialized size.
                    continue;
                } else if ((modifiers & Modifier.PUBLIC) != Modifier.PUBLIC) {
                    continue;
                } else if ((modifiers & Modifier.STATIC) == Modifier.STATIC) {
                    continue;
                } else if (name.startsWith("_") || name.endsWith("_")) {
                    // Not a proto buf field.
                    continue;
                }

                Class<?> fieldType = field.getType();
                @SuppressWarnings("ConstantConditions")
                Object fieldValue = field.get(value);

                // byte[] is excluded so it prints as one escaped value rather than one line per
                // byte. A null array prints nothing.
                if (fieldType.isArray() && fieldType.getComponentType() != byte.class) {
                    // Output the `field: values` for each fields in a repeated field.
                    int length = fieldValue == null ? 0 : Array.getLength(fieldValue);
                    for (int j = 0; j < length; j++) {
                        appendField(name, Array.get(fieldValue, j), indentation, out);
                    }
                } else {
                    appendField(name, fieldValue, indentation, out);
                }
            }

            // Output the fields exposed through has/get accessors.
            for (Method method : c.getMethods()) {
                String methodName = method.getName();
                if (!methodName.startsWith("set")) {
                    continue;
                }
                String subName = methodName.substring(3);
                String getMethodName = "get" + subName;
                Method hasMethod;
                try {
                    hasMethod = c.getMethod("has" + subName);
                } catch (NoSuchMethodException e) {
                    // No has method. This is most likely some other "set" that just happens
                    // to start with set. e.g. proto.setObject(...).
                    continue;
                }
                // The has method's result is cast to Boolean, so it must return a boolean. Only
                // values reported present are printed, named after the setter without its set
                // prefix. Example: setUserName gives user_name.
                if ((Boolean) hasMethod.invoke(value)) {
                    Method getMethod;
                    try {
                        getMethod = c.getMethod(getMethodName);
                    } catch (NoSuchMethodException e) {
                        // No matching `getMethodName` method.
                        continue;
                    }
                    appendField(subName, getMethod.invoke(value), indentation, out);
                }
            }

            if (fieldName != null) {
                // Restores the indentation before the closing bracket so it lines up with the
                // opening line.
                indentation.setLength(originalIndentLength);
                out.append(indentation);
                out.append(">\n");
            }
        } else {
            String keySnakeCase = toSnakeCase(fieldName);
            out.append(indentation);
            out.append(keySnakeCase);
            out.append(": ");
            if (value instanceof String) {
                String stringValue = (String) value;
                // Strings longer than 200 characters are cut to their first 200 plus [...], unless
                // they start with http. Example: a 250-character text prints 200 characters and
                // the marker.
                if (!stringValue.startsWith("http") && stringValue.length() > 200) {
                    stringValue = stringValue.substring(0, 200) + "[...]";
                }
                String outputString = escapeString(stringValue);
                out.append("\"");
                out.append(outputString);
                out.append("\"");
            } else if (value instanceof byte[]) {
                out.append(escapeBytes((byte[]) value));
            } else {
                // Other values use their toString form, such as numbers, booleans and enums.
                out.append(value);
            }
            out.append("\n");
        }
    }

    /**
     * Each byte is read as unsigned, 0 to 255. Printable ASCII is kept, backslash and double quote
     * get a leading backslash, and everything else becomes a three-digit octal escape. Example:
     * byte -1 reads as 255 and prints \377, and a newline prints \012.
     */
    private static String escapeBytes(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        builder.append('"');
        for (int i = 0; i < bytes.length; ++i) {
            int ch = bytes[i] & 0xff;
            if (ch == '\\' || ch == '"') {
                builder.append('\\').append((char) ch);
            } else if (ch >= 32 && ch < 127) {
                builder.append((char) ch);
            } else {
                builder.append(String.format("\\%03o", ch));
            }
        }
        builder.append('"');
        return builder.toString();
    }

    /**
     * Escapes every character that is not printable 7-bit ASCII, as well as
     * single-quote and double-quote characters, as a four-digit hexadecimal
     * unicode escape sequence.
     */
    private static String escapeString(String text) {
        int length = text.length();
        StringBuilder builder = new StringBuilder(length);

        for (int i = 0; i < length; ++i) {
            char ch = text.charAt(i);
            if (ch >= 0x20 && ch <= 0x7E && ch != '"' && ch != '\'') {
                builder.append(ch);
            } else {
                builder.append(String.format("\\u%04x", (int) ch));
            }
        }
        return builder.toString();
    }

    /**
     * Lowercases the first character and puts an underscore before every later uppercase letter.
     * Example: userName gives user_name and URLValue gives u_r_l_value; an empty input gives an
     * empty string.
     */
    public static String toSnakeCase(String input) {
        StringBuffer snakeCaseName = new StringBuffer();

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (i == 0) {
                snakeCaseName.append(Character.toLowerCase(c));
            } else {
                if (Character.isUpperCase(c)) {
                    snakeCaseName.append('_');
                    snakeCaseName.append(Character.toLowerCase(c));
                } else {
                    snakeCaseName.append(c);
                }
            }
        }

        return snakeCaseName.toString();
    }
}
