package unnamed;

import java.nio.charset.Charset;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A registry of {@link MessageSchema4} instances, cached per message type.
 */
public final class SchemaRegistry2 {

    /**
     * Shared registry. Each separately constructed registry keeps its own cache.
     */
    public static final SchemaRegistry2 DEFAULT = new SchemaRegistry2();

    public final TypeAdapterProvider schema;
    public final ConcurrentMap<Class<?>, MessageSchema4<?>> schemaCache = new ConcurrentHashMap< >();

    public SchemaRegistry2() {
        this.schema = loadProtobufSchemaFactory();
    }

    /**
     * Uses reflection to load the schema factory class, falling back to
     * {@link ProtobufSchemaFactory} when it cannot be instantiated.
     */
    private static TypeAdapterProvider loadProtobufSchemaFactory() {
        TypeAdapterProvider protoSchemaFactory = null;
        // Tried in order; the first class that loads and constructs wins.
        final String[] protoSchemaFactoryClasses = {
                "com.google.protobuf.AndroidProto3SchemaFactory",
        };
        for (int i = 0; i < protoSchemaFactoryClasses.length; i++) {
            protoSchemaFactory = tryToCallConstructorQuietly(protoSchemaFactoryClasses[i]);
            if (protoSchemaFactory != null) {
                break;
            }
        }
        // Falls back to ProtobufSchemaFactory when no listed class could be constructed.
        return protoSchemaFactory == null ? new ProtobufSchemaFactory() : protoSchemaFactory;
    }

    private static TypeAdapterProvider tryToCallConstructorQuietly(final String className) {
        try {
            // Any Throwable yields null, including a missing class or one that is not a
            // TypeAdapterProvider.
            return (TypeAdapterProvider) Class.forName(className).getConstructor().newInstance();
        } catch (final Throwable tossed) {
            return null;
        }
    }

    /**
     * Gets the {@link MessageSchema4} for the given message type.
     */
    @SuppressWarnings("unchecked")
    public final <T> MessageSchema4<T> getSchema(final Class<T> messageType) {
        // Reading the shared charset initializes its holder class
        final Charset charset = EncodingDefaults.CHARSET;
        Objects.requireNonNull(messageType, "messageType");
        // Two threads may both build a schema. putIfAbsent keeps the first, and both return that
        // one, so a cached type always maps to a single instance.
        MessageSchema4<?> schema = schemaCache.get(messageType);
        if (schema == null) {
            final MessageSchema4<T> newSchema = this.schema.getAdapter(messageType);
            // A null schema from the factory throws with "schema", and nothing is cached.
            schema = Objects.requireNonNull(newSchema, "schema");
            final MessageSchema4<?> previous = schemaCache.putIfAbsent(messageType, schema);
            if (previous != null) {
                schema = previous;
            }
        }
        return (MessageSchema4<T>) schema;
    }

    /**
     * Gets the {@link MessageSchema4} for the given message.
     */
    @SuppressWarnings("unchecked")
    public final <T> MessageSchema4<T> getSchemaForMessage(final T message) {
        // Uses the runtime class, so a subclass gets its own schema; a null message throws
        // NullPointerException.
        return getSchema((Class<T>) message.getClass());
    }
}
