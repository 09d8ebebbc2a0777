/*
 * Holds the lite extension schema, which is always created, and the full schema loaded by
 * reflection; full stays null when that class cannot be found or instantiated.
 */
package unnamed;

public final class ProtoSchemaHolder {
    public static final MessageSchema<?> lite = new LiteExtensionSchema();

    public static final MessageSchema<?> full;

    static {
        MessageSchema<?> schema = null;
        try {
            Class<?> clazz = Class.forName("com.google.protobuf.ExtensionSchemaFull");
            schema = (MessageSchema<?>) clazz.getDeclaredConstructor().newInstance();
        } catch (Exception ignored) {
        }
        full = schema;
    }
}
