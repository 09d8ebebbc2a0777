/*
 * Renders an object tree as indented text by reflection. printField writes a scalar as one
 * "snake_name: value" line; for a ProtoMessage it walks the public instance fields and then the
 * setter, hazzer and getter triples, recursing into each value. Nested messages are wrapped in
 * "name <" and ">" lines and indented two extra spaces. The caller's indent buffer is restored
 * after each block, and the same indent and result buffers are shared through the whole recursion.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class ProtoPrinter {

    /**
     * Lowercases the first character and puts an underscore before each later uppercase letter;
     * for example "fooBarID" becomes "foo_bar_i_d", and an empty string stays empty.
     */
    public static String toSnakeCase(String camelCase) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < camelCase.length(); ++i) {
            char c = camelCase.charAt(i);
            if (i == 0) {
                result.append(Character.toLowerCase(c));
            } else if (Character.isUpperCase(c)) {
                result.append('_').append(Character.toLowerCase(c));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    public static void printField(String field, Object object, StringBuffer indentBuf, StringBuffer result)
            throws IllegalAccessException, InvocationTargetException {
        // Null values print nothing, so unset fields and null getter results leave no line.
        if (object == null) {
            return;
        }
        // Anything that is not a ProtoMessage is printed as a single leaf line.
        if (!(object instanceof ProtoMessage)) {
            String outputFieldName = toSnakeCase(field);

            result.append(indentBuf);
            result.append(outputFieldName);
            result.append(": ");

            if (object instanceof String) {
                String stringValue = (String) object;
                // Non-URL strings longer than 200 characters are cut. A 250-character note becomes
                // its first 200 characters plus "[...]", while a string starting with "http" is
                // printed whole at any length.
                if (!stringValue.startsWith("http") && stringValue.length() > 200) {
                    String truncated = stringValue.substring(0, 200);
                    stringValue = truncated + "[...]";
                }
                // Escaping runs after truncation, so the 200-character limit counts raw
                // characters, not escaped output.
                String escaped = escapeForPython(stringValue);
                result.append("\"").append(escaped).append("\"");
            } else if (object instanceof byte[]) {
                byte[] bytes = (byte[]) object;
                result.append('"');
                for (int i = 0; i < bytes.length; ++i) {
                    // Masking turns Java's signed byte into 0 to 255; byte -1 becomes 255 and
                    // prints as "\377".
                    int ch = bytes[i] & 0xff;
                    if ((ch == '"') || (ch == '\\')) {
                        result.append('\\');
                        result.append((char) ch);
                    } else if ((ch >= 32) && (ch < 127)) {
                        result.append((char) ch);
                    } else {
                        // Three-digit octal escape; for example, a newline byte (10) prints as
                        // "\012".
                        result.append(String.format("\\%03o", ch));
                    }
                }
                result.append('"');
            } else {
                // Other values, such as numbers and booleans, print through their toString.
                result.append(object);
            }
            result.append("\n");
            return;
        }

        // Saves the indent length so it can be restored when this block closes.
        int origLength = indentBuf.length();

        // With a null field name there is no wrapper line and no extra indent, so the children
        // print at the current level.
        if (field != null) {
            result.append(indentBuf);
            result.append(toSnakeCase(field));
            result.append(" <\n");
            indentBuf.append("  ");
        }

        Class<?> clazz = object.getClass();
        for (Field subField : clazz.getFields()) {
            int modifiers = subField.getModifiers();
            String fieldName = subField.getName();

            // Rules used:
            // we don't need static public fields
            // we don't need cachedSize in ProtoMessage
            // Private/protected members are prevented.
            // Getters/setters are handled below.

            if ("cachedSize".equals(fieldName) || (modifiers & Modifier.PUBLIC) != Modifier.PUBLIC
                    || ((modifiers & Modifier.STATIC) == Modifier.STATIC)
                    || fieldName.startsWith("_")
                    || (fieldName.endsWith("_"))) {
                // Also skips names that begin or end with an underscore.
                continue;
            }

            Class<?> fieldClass = subField.getType();
            Object value = subField.get(object);

            // Arrays other than byte[] print one entry per element under the same field name, and
            // a null array prints nothing. A byte[] takes the single-value path instead.
            if (fieldClass.isArray()
                    && (fieldClass.getComponentType() != byte.class)) {
                int length = value == null ? 0 : Array.getLength(value);
                for (int i = 0; i < length; ++i) {
                    printField(fieldName, Array
                            .get(value, i), indentBuf, result);
                }
            } else {
                printField(fieldName, value, indentBuf, result);
            }
        }

        // Second pass: for each public setX method, getX() is printed only when hasX() exists and
        // returns true. A missing hazzer or getter skips the property.
        for (Method method : clazz.getMethods()) {
            String methodName = method.getName();
            if (!methodName.startsWith("set")) {
                continue;
            }
            // Takes the suffix after "set"; for example, "setUserName" gives "UserName", which is
            // printed later as "user_name".
            String subField = methodName.substring(3);
            Method hazzer = null;
            try {
                String valueOf = String.valueOf(subField);
                hazzer = clazz.getMethod(valueOf.length() != 0 ? "has".concat(valueOf) : new String("has"));
            } catch (NoSuchMethodException e) {
                // No hazzer for this setter
                continue;
            }
            // The hazzer result is unboxed; false skips the property.
            if (!(Boolean) hazzer.invoke(object)) {
                continue;
            }
            Method getter = null;
            try {
                String valueOf2 = String.valueOf(subField);
                getter = clazz.getMethod(valueOf2.length() != 0 ? "get".concat(valueOf2) : new String("get"));
            } catch (NoSuchMethodException e) {
                // No getter for this setter
                continue;
            }
            Object prop = getter.invoke(object);
            printField(subField, prop, indentBuf, result);
        }

        if (field != null) {
            // Restores the indent to its length before the block, so the closing ">" lines up with
            // the opening line.
            indentBuf.setLength(origLength);
            result.append(indentBuf);
            result.append(">\n");
        }
    }

    /*
     * Keeps printable ASCII except quotes; everything else becomes a \\uXXXX escape.
     */
    private static String escapeForPython(String input) {
        int size = input.length();
        StringBuilder builder = new StringBuilder(size);
        for (int i = 0; i < size; i++) {
            char ch = input.charAt(i);
            if ((ch >= ' ') && (ch <= '~') && (ch != '"') && (ch != '\'')) {
                builder.append(ch);
            } else {
                // Works on UTF-16 units, so a character outside the Basic Multilingual Plane
                // prints as two escapes.
                builder.append(String.format("\\u%04x", (int) ch));
            }
        }
        return builder.toString();
    }
}
