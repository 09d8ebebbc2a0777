/*
 * Renders a message as indented text by reflecting over the message class's declared methods and
 * sorting its getters into repeated, map or singular fields. printMessage gathers the methods and
 * picks which values to show. printField writes each value as "name: value", or as a "name { ...
 * }" block two spaces deeper for nested messages and map entries, recursing back into printMessage
 * for nested messages. snakeCase turns each property name into the printed field name. After the
 * getters, extension entries are checked and unknown fields are printed under their field numbers.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class ProtoTextPrinter {
    /**
     * Outputs a textual representation of the Protocol Message supplied into the parameter output.
     */
    public static void printMessage(MessageLite message, StringBuilder output, int indent) {
        // Build a map of method name to Method object for fast lookup and invocation.
        final HashMap<String, Method> methodNameToMethod = new HashMap<>();
        // Despite its name, this holds every zero-parameter declared method keyed by its full
        // name, so both the get and has lookups below go through it.
        final HashMap<String, Method> hasMethodByPropertyName = new HashMap<>();
        // The TreeSet sorts getter names, so fields are printed in alphabetical order of their
        // getter rather than in reflection order.
        final TreeSet<String> getters = new TreeSet<>();
        for (Method method : message.getClass().getDeclaredMethods()) {
            methodNameToMethod.put(method.getName(), method);
            if (method.getParameterTypes().length == 0) {
                hasMethodByPropertyName.put(method.getName(), method);
                if (method.getName().startsWith("get")) {
                    getters.add(method.getName());
                }
            }
        }

        for (final String getter : getters) {
            // Every entry starts with "get", so this strips the prefix, e.g. "getItemsList"
            // becomes "ItemsList".
            final String suffix = getter.replaceFirst("get", "");
            // OrBuilderList accessors are skipped so a repeated message field is not printed
            // twice, and a bare "getList" is excluded because it would leave an empty name.
            if (suffix.endsWith("List") && !suffix.endsWith("OrBuilderList") && !suffix.equals("List")) {
                // Lowercases the first letter and drops the four-letter "List", e.g.
                // "UserNamesList" becomes "userNames", printed as "user_names".
                final String listName =
                        suffix.substring(0, 1).toLowerCase() + suffix.substring(1, suffix.length() - 4);
                final Method listMethod = hasMethodByPropertyName.get(getter);
                // Only a declared return type of exactly List qualifies; any other getter ending
                // in List falls through to the singular handling.
                if (listMethod != null && listMethod.getReturnType().equals(List.class)) {
                    printField(
                            output,
                            indent,
                            snakeCase(listName),
                            GeneratedMessage.invokeMethod(listMethod, message));
                    continue;
                }
            }
            if (suffix.endsWith("Map") && !suffix.equals("Map")) {
                final String mapName =
                        suffix.substring(0, 1).toLowerCase() + suffix.substring(1, suffix.length() - 3);
                final Method mapMethod = hasMethodByPropertyName.get(getter);
                if (mapMethod != null
                        && mapMethod.getReturnType().equals(Map.class)
                        && !mapMethod.isAnnotationPresent(Deprecated.class)
                        && Modifier.isPublic(mapMethod.getModifiers())) {
                    printField(
                            output, indent, snakeCase(mapName), GeneratedMessage.invokeMethod(mapMethod, message));
                    continue;
                }
            }

            // A getter counts as a singular field only when a matching setter is declared, e.g.
            // "getName" needs "setName".
            if (methodNameToMethod.containsKey(suffix.length() != 0 ? "set".concat(suffix) : new String("set"))) {
                // When both "getNameBytes" and "getName" exist, the Bytes accessor is skipped so
                // the string field appears once.
                if (suffix.endsWith("Bytes")
                        && hasMethodByPropertyName.containsKey(
                        "get" + suffix.substring(0, suffix.length() - "Bytes".length()))) {
                    continue;
                }
                final String basePropertyName = suffix.substring(0, 1).toLowerCase() + suffix.substring(1);
                final Method getMethod = hasMethodByPropertyName.get("get" + suffix);
                final Method hasMethod = hasMethodByPropertyName.get("has" + suffix);

                if (getMethod != null) {
                    final Object value = GeneratedMessage.invokeMethod(getMethod, message);
                    // With a has-method, its result decides presence; without one, a value equal
                    // to its type's default (false, 0, empty) is treated as absent and not
                    // printed.
                    final boolean notPresent =
                            hasMethod == null
                                    ? isDefaultPrimitive(value)
                                    : !(Boolean) GeneratedMessage.invokeMethod(hasMethod, message);
                    if (!notPresent) {
                        final String formattedSuffix = snakeCase(basePropertyName);
                        printField(output, indent, formattedSuffix, value);
                    }
                }
            }
        }

        // Any extension entry ends printing with NoSuchMethodError; a message with no extensions
        // passes through.
        if (message instanceof GeneratedMessage.ExtendableMessage) {
            final Iterator<? extends Map.Entry<?, ?>> iter =
                    ((GeneratedMessage.ExtendableMessage) message).extensions.iterator();
            if (iter.hasNext()) {
                iter.next().getKey();
                throw new NoSuchMethodError();
            }
        }
        final UnknownFieldSet unknownFields = ((GeneratedMessage) message).unknownFields;
        if (unknownFields != null) {
            for (int index = 0; index < unknownFields.count; index++) {
                // For example, tag 26 shifted right by three gives field number 3, which is
                // printed as the name "3".
                final int tag = unknownFields.tags[index];
                // the field number is stored in the upper bits of the tag
                printField(
                        output,
                        indent,
                        String.valueOf(tag >>> 3),
                        unknownFields.values[index]);
            }
        }
    }

    /** Test if default instance for presence-sensitive java types. */
    private static boolean isDefaultPrimitive(Object value) {
        if (value instanceof Boolean) {
            return !((Boolean) value);
        } else if (value instanceof Integer) {
            return ((Integer) value) == 0;
        } else if (value instanceof Float) {
            return ((Float) value) == 0f;
        } else if (value instanceof Double) {
            return ((Double) value) == 0d;
        } else if (value instanceof String) {
            return value.equals("");
        } else if (value instanceof ByteString2) {
            return value.equals(ByteString2.EMPTY);
        } else if (value instanceof MessageLite) {
            // A message counts as default only when it is the very same instance as the default
            // one; an equal but distinct empty message is printed.
            return value == ((MessageLite) value).getDefaultInstance();
        } else if (value instanceof Enum) {
            // An enum whose ordinal is 0 is treated as unset.
            return ((Enum<?>) value).ordinal() == 0;
        }
        return false;
    }

    public static final void printField(
            StringBuilder output, int indent, String fieldName, Object field) {
        // Lists and maps print one line per element, all under the same field name; each map entry
        // becomes a block with key and value children.
        if (field instanceof List) {
            for (Object value : (List<?>) field) {
                printField(output, indent, fieldName, value);
            }
            return;
        } else if (field instanceof Map) {
            for (Map.Entry<?, ?> value : ((Map<?, ?>) field).entrySet()) {
                printField(output, indent, fieldName, value);
            }
            return;
        }

        // Every field starts on a new line, so the output begins with a newline and has no
        // trailing one.
        output.append('\n');
        for (int i = 0; i < indent; i++) {
            output.append(' ');
        }
        output.append(fieldName);
        if (field instanceof String) {
            // Strings are turned into UTF-8 bytes and passed through the same byte escaper as
            // ByteString2 values before quoting.
            output.append(": \"").append(CStyleEscaper.escapeBytes(new ByteInput(((String) field).getBytes(ProtobufInternal.UTF_8)))).append('"');
        } else if (field instanceof ByteString2) {
            output.append(": \"").append(CStyleEscaper.escapeBytes((ByteString2) field)).append('"');
        } else if (field instanceof GeneratedMessage) {
            output.append(" {");
            // Nested fields go two spaces deeper, and the closing brace returns to the current
            // indent.
            printMessage((GeneratedMessage) field, output, indent + 2);
            output.append("\n");
            for (int i = 0; i < indent; i++) {
                output.append(' ');
            }
            output.append("}");
        } else if (field instanceof Map.Entry) {
            output.append(" {");
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) field;
            printField(output, indent + 2, "key", entry.getKey());
            printField(output, indent + 2, "value", entry.getValue());
            output.append("\n");
            for (int i = 0; i < indent; i++) {
                output.append(' ');
            }
            output.append("}");
        } else {
            // Numbers, booleans, enums and any other values print through toString.
            output.append(": ").append(field.toString());
        }
    }

    /**
     * Inserts an underscore before each uppercase letter, then lowercases it, e.g. "userNames"
     * gives "user_names"; callers lowercase the first letter so no leading underscore appears.
     */
    public static final String snakeCase(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if(Character.isUpperCase(ch)) {
                sb.append("_");
            }
            sb.append(Character.toLowerCase(ch));
        }
        return sb.toString();
    }
}
