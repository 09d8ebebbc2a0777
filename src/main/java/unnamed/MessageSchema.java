/*
 * Declares the abstract operations for sizing, reading, merging, writing and clearing the
 * extension fields of a message, typed by the extension descriptor T. Subclasses supply all of the
 * behavior. Callers pass the message as a plain Object and reach its extensions as a FieldSet
 * through getExtensions or getMutableExtensions.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public abstract class MessageSchema<T extends ExtensionDescriptor<T>>
{
    public abstract int computeEntrySize(Map.Entry<?, ?> entry);

    public abstract void clearExtensions(Object message);

    public abstract Object readFieldValue(ExtensionRegistryLite extensionRegistry, ChatMediaSource defaultInstance, int number);

    public abstract void mergeField(ProtoWriter reader, Object message, ExtensionRegistryLite extensionRegistry, FieldSet<T> extensions) throws IOException;

    public abstract FieldSet<T> getMutableExtensions(Object message);

    public abstract FieldSet<T> getExtensions(Object message);

    public abstract <UT, UB> UB parseUnknownField(ProtoWriter reader, Object message, ExtensionRegistryLite extensionRegistry, FieldSet<T> extensions, UB unknownFields,
            UnknownFieldSetSchema<UT, UB> unknownFieldSchema) throws IOException;

    public abstract void mergeOneof(ByteString2 input, Object message, ExtensionRegistryLite extensionRegistry, FieldSet<T> extensions) throws IOException;

    public abstract void writeEntry(MessageWriter writer, Map.Entry<?, ?> entry) throws IOException;

    public abstract boolean hasExtension(ChatMediaSource extendable);
}
