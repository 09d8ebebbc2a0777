/*
 * Keeps a process-wide cache of message schemas keyed by message class. schemaFor takes a
 * message's runtime class and passes it to schemaForClass. That method returns the cached schema
 * or builds one from the metadata the factory reports for the class. The kind of schema built
 * depends on three things: whether the class is a lite message, whether its metadata marks it as a
 * message set, and its syntax value. Lite and full schemas use matching instantiation, list, map,
 * unknown-field and extension helpers.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SchemaRegistry {

    /**
     * Shared instance, so callers using it share one schema cache.
     */
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();

    public final SchemaFactory schemaFactory;

    /**
     * A concurrent map lets several threads look up and insert schemas without outside locking.
     */
    public final ConcurrentMap<Class<?>, MessageSchema2<?>> schemaCache = new ConcurrentHashMap<Class<?>, MessageSchema2<?>>();

    public SchemaRegistry() {
        // The constructor always installs a CompositeMessageInfoFactory, which schemaForClass
        // depends on when it casts this field.
        this.schemaFactory = new CompositeMessageInfoFactory();
    }

    public final <T> MessageSchema2<T> schemaFor(T message) {
        @SuppressWarnings("unchecked")
        Class<T> targetType = (Class<T>) message.getClass();
        return schemaForClass(targetType);
    }

    public final <T> MessageSchema2<T> schemaForClass(Class<T> messageType) {
        Objects.requireNonNull(messageType, "messageType");

        MessageSchema2<T> schema = (MessageSchema2<T>) this.schemaCache.get(messageType);
        if (schema == null) {
            // Looks like a new message type, create its schema.
            CompositeMessageInfoFactory factory = (CompositeMessageInfoFactory) this.schemaFactory;
            // Non-lite classes are checked against the full message base class only when
            // SchemaUtils has one; if fullMessageClass is null the check is skipped.
            if (!LiteMessage.class.isAssignableFrom(messageType)) {
                Class<?> fullMessageClass = SchemaUtils.fullMessageClass;
                if (fullMessageClass != null && !fullMessageClass.isAssignableFrom(messageType)) {
                    throw new IllegalArgumentException("Message classes must extend GeneratedMessage or GeneratedMessageLite");
                }
            }
            MessageMetadata messageInfo = factory.messageInfoFactory.messageInfoFor(messageType);
            // Message sets get a MessageSetSchema built from the default instance instead of a
            // field-by-field schema.
            if (messageInfo.isMessageSet()) {
                if (LiteMessage.class.isAssignableFrom(messageType)) {
                    schema = new MessageSetSchema<>(SchemaUtils.liteUnknownFieldSchema, ExtensionSchemas.lite,
                            messageInfo.getDefaultInstance());
                } else {
                    UnknownFieldSchema unknownFieldSchema = SchemaUtils.fullUnknownFieldSchema;
                    ExtensionSchema extensionSchema = ExtensionSchemas.full;
                    if (extensionSchema == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    schema = new MessageSetSchema<>(unknownFieldSchema, extensionSchema,
                            messageInfo.getDefaultInstance());
                }
            } else if (LiteMessage.class.isAssignableFrom(messageType)) {
                // For lite classes only syntax 1 gets an extension schema; any other syntax value
                // passes null in its place.
                if (messageInfo.getSyntax() == 1) {
                    schema = MessageSchema.newSchema(messageInfo, InstantiationSchemas.lite, ListFieldSchema.lite,
                            SchemaUtils.liteUnknownFieldSchema, ExtensionSchemas.lite, MapFieldSchemas.lite);
                } else {
                    schema = MessageSchema.newSchema(messageInfo, InstantiationSchemas.lite, ListFieldSchema.lite,
                            SchemaUtils.liteUnknownFieldSchema, null, MapFieldSchemas.lite);
                }
            } else if (messageInfo.getSyntax() == 1) {
                // Full syntax-1 schemas need the full extension schema; when it is absent the
                // method throws IllegalStateException instead of building a schema.
                UnknownFieldSchema unknownFieldSchema = SchemaUtils.fullUnknownFieldSchema;
                ExtensionSchema extensionSchema = ExtensionSchemas.full;
                if (extensionSchema == null) {
                    throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                }
                schema = MessageSchema.newSchema(messageInfo, InstantiationSchemas.full, ListFieldSchema.full,
                        unknownFieldSchema, extensionSchema, MapFieldSchemas.full);
            } else {
                // Full classes with a syntax other than 1 use the simple unknown-field schema and
                // no extension schema.
                schema = MessageSchema.newSchema(messageInfo, InstantiationSchemas.full, ListFieldSchema.full,
                        SchemaUtils.simpleUnknownFieldSchema, null, MapFieldSchemas.full);
            }
            // Two threads may build a schema for the same class at once. putIfAbsent keeps
            // whichever was stored first, and the other thread returns that one, so every caller
            // gets a single instance per class.
            MessageSchema2<T> previous =
                    (MessageSchema2<T>) schemaCache.putIfAbsent(messageType, (MessageSchema2<?>) schema);
            if (previous != null) {
                schema = previous;
            }
        }
        return schema;
    }

}
