/*
 * printMessage finds a message's fields from its declared methods. It walks the getters in
 * alphabetical order, picks list, map and plain fields by name patterns, then adds extensions and
 * unknown fields. printField writes each value on its own line, indented by depth spaces, and
 * recurses into nested messages and map entries with two more spaces. Lists and maps are flattened
 * into repeated lines under the same name, and toSnakeCase turns the derived camel-case names into
 * the printed field names. All output is appended to the caller's StringBuilder.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** Builds a readable text dump of message objects by reflecting over their accessors. */
public final class TextFormatPrinter {
    /**
     * object must not be null, because a null passes every type check and throws
     * NullPointerException at toString.
     */
    public static final void printField(StringBuilder builder, int depth, String name, Object object) {
        if (object instanceof List) {
            // Each element is printed as its own line under the same name, so a list of three
            // values gives three lines and an empty list gives none.
            Iterator<?> objIter = ((List<?>) object).iterator();
            while (objIter.hasNext()) {
                printField(builder, depth, name, objIter.next());
            }
            return;
        }
        if (object instanceof Map) {
            // Map entries go through the Map.Entry branch below, and each is printed as a block
            // with key and value lines.
            Iterator<?> objIter = ((Map<?, ?>) object).entrySet().iterator();
            while (objIter.hasNext()) {
                printField(builder, depth, name, objIter.next());
            }
            return;
        }
        builder.append('\n');
        for (int i = 0; i < depth; i++) {
            builder.append(' ');
        }
        builder.append(name);
        if (object instanceof String) {
            builder.append(": \"");
            // Strings are turned into UTF-8 bytes and escaped by the same routine as ByteString
            // values, then quoted.
            builder.append(CStringEscaper.escape(
                    new LiteralByteString(((String) object).getBytes(ProtoInternal.UTF_8))));
            builder.append('\"');
            return;
        }
        if (object instanceof ByteString) {
            builder.append(": \"");
            builder.append(CStringEscaper.escape((ByteString) object));
            builder.append('\"');
            return;
        }
        if (object instanceof Message) {
            builder.append(" {");
            // Nested fields are indented two spaces deeper, and the closing brace goes back at
            // this level.
            printMessage((Message) object, builder, depth + 2);
            builder.append("\n");
            for (int i = 0; i < depth; i++) {
                builder.append(' ');
            }
            builder.append("}");
            return;
        }
        if (object instanceof Map.Entry) {
            builder.append(" {");
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) object;
            printField(builder, depth + 2, "key", entry.getKey());
            printField(builder, depth + 2, "value", entry.getValue());
            builder.append("\n");
            for (int i = 0; i < depth; i++) {
                builder.append(' ');
            }
            builder.append("}");
            return;
        }
        builder.append(": ");
        builder.append(object.toString());
    }

    public static void printMessage(MessageSerializer message, StringBuilder builder, int depth) {
        // nameToMethod keeps methods of any arity so setters can be found; a later method with the
        // same name replaces an earlier one.
        Map<String, Method> nameToNoArgMethod = new HashMap();
        Map<String, Method> nameToMethod = new HashMap();
        // A TreeSet sorts the getters, so fields print in alphabetical order of getter name, not
        // in declaration order.
        TreeSet<String> getters = new TreeSet();
        for (Method method : message.getClass().getDeclaredMethods()) {
            nameToMethod.put(method.getName(), method);
            if (method.getParameterTypes().length == 0) {
                nameToNoArgMethod.put(method.getName(), method);
                if (method.getName().startsWith("get")) {
                    getters.add(method.getName());
                }
            }
        }
        for (String getter : getters) {
            // Example: getTagsList gives the suffix TagsList and the field name tags;
            // getFooOrBuilderList and a bare getList are not treated as lists.
            String suffix = getter.replaceFirst("get", "");
            if (suffix.endsWith("List") && !suffix.endsWith("OrBuilderList") && !suffix.equals("List")) {
                String name = suffix.substring(0, 1).toLowerCase() + suffix.substring(1, suffix.length() - "List".length());
                Method listGetter = nameToNoArgMethod.get(getter);
                // The getter must be declared to return exactly List; otherwise it falls through
                // to the plain-field checks.
                if (listGetter != null && listGetter.getReturnType().equals(List.class)) {
                    printField(builder, depth, toSnakeCase(name), Message.invokeMethod(listGetter, message));
                    continue;
                }
            }
            if (suffix.endsWith("Map") && !suffix.equals("Map")) {
                String name = suffix.substring(0, 1).toLowerCase() + suffix.substring(1, suffix.length() - "Map".length());
                Method mapGetter = nameToNoArgMethod.get(getter);
                // Map getters must also be public and not deprecated; any other map accessor falls
                // back to the plain-field path.
                if (mapGetter != null && mapGetter.getReturnType().equals(Map.class) && !mapGetter.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(mapGetter.getModifiers())) {
                    printField(builder, depth, toSnakeCase(name), Message.invokeMethod(mapGetter, message));
                    continue;
                }
            }
            // Plain fields need a matching setter, so a getter with no set counterpart is never
            // printed.
            if (nameToMethod.get("set" + suffix) != null) {
                if (suffix.endsWith("Bytes")) {
                    // getNameBytes is skipped when getName exists, so a string field prints once
                    // as text and not again as bytes.
                    String value = "get" + suffix.substring(0, suffix.length() - "Bytes".length());
                    if (nameToNoArgMethod.containsKey(value)) {
                        continue;
                    }
                }
                String name = suffix.substring(0, 1).toLowerCase() + suffix.substring(1);
                Method getMethod = nameToNoArgMethod.get("get" + suffix);
                Method hasMethod = nameToNoArgMethod.get("has" + suffix);
                if (getMethod != null) {
                    Object value = Message.invokeMethod(getMethod, message);
                    boolean print = true;
                    // Without a has-method, default values are not printed.
                    if (hasMethod == null) {
                        // Without a has-method, false, zero numbers, empty strings and bytes, a
                        // default message instance and an enum at ordinal 0 count as unset and are
                        // left out.
                        if ((value instanceof Boolean && !((Boolean) value))
                                || (value instanceof Integer && ((Integer) value).intValue() == 0)
                                || (value instanceof Long && ((Long) value).longValue() == 0L)
                                || (value instanceof Float && ((Float) value).floatValue() == 0.0f)
                                || (value instanceof Double && ((Double) value).doubleValue() == 0.0)
                                || (value instanceof String && value.equals(""))
                                || (value instanceof ByteString && value.equals(ByteString.EMPTY))) {
                            print = false;
                        } else if (value instanceof MessageSerializer) {
                            // Compared by identity, so only that exact default instance is
                            // skipped.
                            print = value != ((MessageSerializer) value).getDefaultInstanceForType();
                        } else if ((value instanceof Enum) && ((Enum<?>) value).ordinal() == 0) {
                            print = false;
                        }
                    } else {
                        // With a has-method, its result alone decides, so a default value that was
                        // set explicitly still prints.
                        print = ((Boolean) Message.invokeMethod(hasMethod, message)).booleanValue();
                    }
                    if (print) {
                        printField(builder, depth, toSnakeCase(name), value);
                    }
                }
            }
        }
        if (message instanceof Message.ExtendableMessage) {
            Iterator iter = ((Message.ExtendableMessage) message).extensions.iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                // Every extension value is printed under the same fixed name, whatever its number.
                printField(builder, depth, "[0]", entry.getValue());
            }
        }
        // The message is cast to Message here, so printMessage needs a Message instance even
        // though its parameter is a MessageSerializer.
        UnknownFieldSet2 unknownFields = ((Message) message).unknownFields;
        if (unknownFields != null) {
            // The field number is the tag without its three wire-type bits.
            for (int i = 0; i < unknownFields.count; i++) {
                // Example: tag 26 shifted right by 3 gives field 3, printed with the name "3".
                printField(builder, depth, String.valueOf(unknownFields.tags[i] >>> 3), unknownFields.objects[i]);
            }
        }
    }

    /**
     * Example: userName becomes user_name and fooURL becomes foo_u_r_l. A leading capital would
     * add a leading underscore, which the callers avoid by lowering the first letter.
     */
    public static final String toSnakeCase(String camelCase) {
        StringBuilder snakeCase = new StringBuilder();
        for (int i = 0; i < camelCase.length(); i++) {
            char ch = camelCase.charAt(i);
            if (Character.isUpperCase(ch)) {
                snakeCase.append("_");
            }
            snakeCase.append(Character.toLowerCase(ch));
        }
        return snakeCase.toString();
    }

}
