package unnamed;

/**
 * The full schema is loaded reflectively, so this class compiles and loads without a direct
 * reference to it.
 */
public final class ExtensionSchemas {

    public static final ExtensionSchema<?> LITE_SCHEMA = new ExtensionSchemaLite();
    public static final ExtensionSchema<?> FULL_SCHEMA;

    static {
        ExtensionSchema<?> schema = null;
        try {
            Class<?> clazz = Class.forName("com.google.protobuf.ExtensionSchemaFull");
            schema = (ExtensionSchema<?>) clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // The full schema is optional; it stays null when it cannot be loaded
        }
        FULL_SCHEMA = schema;
    }
}
