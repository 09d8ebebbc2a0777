/*
 * Chooses the schema used for a protobuf message class. The constructor builds a composite
 * resolver from g86.a and, when reflection can load it, the descriptor-based info factory.
 * getAdapter checks the class, asks the resolver for its state, and picks lite parts for Message2
 * classes and full parts otherwise. Active states get a MessageSetSchema2; all others get a
 * ReflectiveMessageSchema assembled from parts chosen by version.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;

public final class ProtobufSchemaFactory implements TypeAdapterProvider {

    /**
     * Shared fallback placed in the second resolver slot when the descriptor factory cannot be
     * obtained.
     */
    public static final ClassResolver emptyInfoFactory = new NoOpMessageInfoFactory();
    public final ClassResolver factory;

    public ProtobufSchemaFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        ClassResolver[] factories = new ClassResolver[2];
        factories[0] = g86.a;
        ClassResolver descriptorFactory;
        try {
            // Any failure to find the class, find getInstance or invoke it is caught, so none of
            // these reflective errors escapes the constructor.
            descriptorFactory = (ClassResolver) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance").invoke((Object) null);
        } catch (Exception e) {
            descriptorFactory = emptyInfoFactory;
        }
        factories[1] = descriptorFactory;
        CompositeMessageFactory composite = new CompositeMessageFactory(factories);
        Charset charset = InternalUtils.DEFAULT_CHARSET;
        this.factory = composite;
    }

    @Override
    public final <T> MessageSchema4<T> getAdapter(Class<T> messageType) {
        Class<?> messageClass = SchemaSupport.generatedMessageClass;
        // A class that is not a Message2 must extend generatedMessageClass. When that class is
        // null, the check is skipped and any type passes.
        if (!Message2.class.isAssignableFrom(messageType)) {
            Class<?> generatedMessageClass = SchemaSupport.generatedMessageClass;
            if (generatedMessageClass != null && !generatedMessageClass.isAssignableFrom(messageType)) {
                throw new IllegalArgumentException("Message classes must extend GeneratedMessage or GeneratedMessageLite");
            }
        }
        VersionedState state = this.factory.resolve(messageType);
        InstanceFactory conversions;
        FieldAccessor accessor;
        MessageSchema3 messageSchema3;
        u66 extensionSchema;
        ha6 mapFieldSchema;
        MessageSerializer lookup;
        // An active state yields a MessageSetSchema2 built from the message schema, the extension
        // schema and state.getMode().
        if (state.isActive()) {
            if (Message2.class.isAssignableFrom(messageType)) {
                messageSchema3 = SchemaSupport.liteSchema;
                u66<?> liteExtensionSchema = b76.a;
                extensionSchema = b76.a;
                lookup = state.getMode();
                return new MessageSetSchema2<>(messageSchema3, extensionSchema, lookup);
            } else {
                messageSchema3 = SchemaSupport.fullSchema;
                extensionSchema = b76.b;
                // The full extension schema b76.b may be null, which is reported as an unloaded
                // runtime; the lite path has no such check.
                if (extensionSchema == null) {
                    throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                }
                lookup = state.getMode();
                return new MessageSetSchema2<>(messageSchema3, extensionSchema, lookup);
            }
        } else {

            if (Message2.class.isAssignableFrom(messageType)) {
                // Only version 1 keeps an extension schema; any other version passes null.
                if (state.getVersion() == 1) {
                    conversions = InstanceFactories.liteFactory;
                    accessor = FieldAccessor.liteAccessor;
                    messageSchema3 = SchemaSupport.liteSchema;
                    u66<?> liteExtensionSchema = b76.a;
                    extensionSchema = b76.a;
                    mapFieldSchema = MapSchemas.liteSchema;
                }
                else {
                    conversions = InstanceFactories.liteFactory;
                    accessor = FieldAccessor.liteAccessor;
                    messageSchema3 = SchemaSupport.liteSchema;
                    extensionSchema = null;
                    mapFieldSchema = MapSchemas.liteSchema;
                }

            } else if (state.getVersion() == 1) {
                conversions = InstanceFactories.fullFactory;
                accessor = FieldAccessor.fullAccessor;
                messageSchema3 = SchemaSupport.fullSchema;
                extensionSchema = b76.b;
                if (extensionSchema == null) {
                    throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                }
                mapFieldSchema = MapSchemas.fullSchema;
            }
            else {
                conversions = InstanceFactories.fullFactory;
                accessor = FieldAccessor.fullAccessor;
                // Full classes with a version other than 1 also switch to the message schema
                // without extensions.
                messageSchema3 = SchemaSupport.fullSchemaWithoutExtensions;
                extensionSchema = null;
                mapFieldSchema = MapSchemas.fullSchema;
            }

            // Example: a full class with version 1 gets fullFactory, fullAccessor, fullSchema,
            // b76.b and MapSchemas.fullSchema.
            return ReflectiveMessageSchema.newSchema(state, conversions, accessor, messageSchema3, extensionSchema, mapFieldSchema);
        }
    }
}
