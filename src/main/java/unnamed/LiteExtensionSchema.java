/*
 * Handles extensions for lite messages, kept in a FieldSet on
 * GeneratedMessageLite.ExtendableMessage. Presence is decided by type, and reads return that set.
 * Writes go through copy-on-write, which clones an immutable set and stores the clone back before
 * handing it out. makeImmutable freezes the set's field map and flags it once. Extensions are
 * looked up in an ExtensionRegistryLite by default instance and field number.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

/**
 * Extension schema for lite messages. Parsing and serializing extensions is unsupported
 * and throws NoSuchMethodError.
 */
public final class LiteExtensionSchema extends ExtensionSchema<Object> {
    @Override
    public final boolean hasExtensions(MessageLite prototype) {
        // True for any extendable prototype, whether or not any extension is actually set.
        return prototype instanceof GeneratedMessageLite.ExtendableMessage;
    }

    @Override
    public final FieldSet<Object> getExtensions(Object message) {
        // Callers must pass an ExtendableMessage; any other message fails the cast.
        GeneratedMessageLite.ExtendableMessage extensions = (GeneratedMessageLite.ExtendableMessage) message;
        return extensions.extensions;
    }

    @Override
    public final FieldSet<Object> getMutableExtensions(Object message) {
        GeneratedMessageLite.ExtendableMessage extensions = (GeneratedMessageLite.ExtendableMessage) message;
        // The frozen set is never written. A clone takes its place on the message, and an already
        // mutable set is returned as is.
        if (extensions.extensions.isImmutable) {
            extensions.extensions = extensions.extensions.clone();
        }
        return extensions.extensions;
    }

    @Override
    public final void makeImmutable(Object message) {
        FieldSet<Object> extensions = ((GeneratedMessageLite.ExtendableMessage) message).extensions;
        // The flag makes repeat calls no-ops. The field map is frozen before the flag is set.
        if (!extensions.isImmutable) {
            extensions.fields.makeImmutable();
            extensions.isImmutable = true;
        }
    }

    @Override
    public final int extensionNumber(Map.Entry<?, ?> extension) {
        // The key is read before throwing, so a null entry fails with NullPointerException
        // instead.
        extension.getKey();
        throw new NoSuchMethodError();
    }

    @Override
    public final Object findExtensionByNumber(
            ExtensionRegistryLite extensionRegistry, MessageLite defaultInstance, int number) {
        // Returns null when the registry has nothing for that default instance and number.
        return (GeneratedMessageLite.GeneratedExtension<?, ?>) extensionRegistry.extensionsByNumber.get(new ExtensionRegistryLite.ObjectIntPair(defaultInstance,number));
    }

    @Override
    public final void parseLengthPrefixedMessageSetItem(
            ByteString2 input,
            Object extension,
            ExtensionRegistryLite extensionRegistry,
            FieldSet<Object> extensions)
            throws IOException {
        throw new NoSuchMethodError();
    }

    @Override
    public final void parseMessageSetItem(
            ProtoWriter reader, Object extension, ExtensionRegistryLite extensionRegistry, FieldSet<Object> extensions)
            throws IOException {
        throw new NoSuchMethodError();
    }

    @Override
    public final void serializeExtension(MessageWriter writer, Map.Entry<?, ?> extension) throws IOException {
        extension.getKey();
        throw new NoSuchMethodError();
    }

    @Override
    public final <UT, UB> UB parseUnknownField(
            ProtoWriter reader,
            Object extension,
            ExtensionRegistryLite extensionRegistry,
            FieldSet<Object> extensions,
            UB unknownFields,
            UnknownFieldSetSchema<UT, UB> unknownFieldSchema)
            throws IOException {
        throw new NoSuchMethodError();
    }
}
