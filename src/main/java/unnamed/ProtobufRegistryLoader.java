package unnamed;

/**
 * Looks up the protobuf ExtensionRegistry class by name; null when it is not present.
 */
public final class ProtobufRegistryLoader
{
    public static final Class<?> EXTENSION_REGISTRY_CLASS;

    static
    {
        Class<?> extensionRegistryCls;
        try
        {
            // Looked up by name, so the protobuf runtime stays optional. Readers must handle a
            // null field.
            extensionRegistryCls = Class.forName("com.google.protobuf.ExtensionRegistry");
        }
        catch (ClassNotFoundException e)
        {
            extensionRegistryCls = null;
        }
        EXTENSION_REGISTRY_CLASS = extensionRegistryCls;
    }

}
