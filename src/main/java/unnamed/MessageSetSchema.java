/*
 * Handles MessageSet-form messages, whose extensions arrive as item groups holding a type id and
 * message bytes, by pairing an unknown-field schema with an extension schema. Merging, equality,
 * hashing and sizing use the unknown fields plus, when the type has extensions, the extension set.
 * writeTo parses fields from a ProtoWriter into a message, routing items to extensions or unknown
 * fields; readFrom emits extensions, then unknown fields. hasExtensions gates extension work
 * except in writeTo, readFrom, isInitialized and makeImmutable.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class MessageSetSchema<T> implements MessageSchema2<T> {
    public final UnknownFieldSetSchema<?, ?> unknownFieldSchema;
    public final boolean hasExtensions;
    public final ExtensionFieldSchema<?> extensionSchema;
    public final ChatMediaSource messageInfo;

    public MessageSetSchema(final UnknownFieldSetSchema<?, ?> unknownFieldSetSchema, final ExtensionFieldSchema<?> extensionSchema, final ChatMediaSource messageInfo) {
        super();
        this.unknownFieldSchema = unknownFieldSetSchema;
        // Whether this message type has extensions is fixed per schema, so it is asked once here.
        this.hasExtensions = extensionSchema.hasExtension(messageInfo);
        this.extensionSchema = extensionSchema;
        this.messageInfo = messageInfo;
    }

    @Override
    public final void mergeFrom(final T t1, final T t2) {
        final UnknownFieldSetSchema<?, ?> unknownFieldSchema = this.unknownFieldSchema;
        final Class<?> messageClass = ExtensionUtil.messageClass;
        ((UnknownFieldSetSchema) unknownFieldSchema).setToMessage(t1, ((UnknownFieldSetSchema) unknownFieldSchema).mergeFrom(unknownFieldSchema.toMessage(t1), unknownFieldSchema.toMessage(t2)));
        if (this.hasExtensions) {
            ExtensionUtil.mergeExtensions(this.extensionSchema, t1, t2);
        }
    }

    @Override
    public final boolean isEqual(final T t1, final T t2) {
        // Unknown fields must be equal; extension sets are compared only when the type has
        // extensions.
        return this.unknownFieldSchema.toMessage(t1).equals(this.unknownFieldSchema.toMessage(t2)) && (!this.hasExtensions || this.extensionSchema.getExtensions(t1).equals(this.extensionSchema.getExtensions(t2)));
    }

    @Override
    public final T newInstance() {
        return (T) ((LiteMessage.Builder) this.messageInfo.getSecondaryMedia()).build();
    }

    @Override
    public final int hashOf(final T t) {
        final int hash = this.unknownFieldSchema.toMessage(t).hashCode();
        // Example: unknown-field hash 7 and extension hash 2 give 7 * 53 + 2 = 373; without
        // extensions the result is 7.
        return this.hasExtensions ? (hash * 53 + this.extensionSchema.getExtensions(t).hashCode()) : hash;
    }

    @Override
    public final void writeTo(final T t1, final ProtoWriter reader, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
        final UnknownFieldSetSchema<?, ?> unknownFieldSchema = this.unknownFieldSchema;
        final ExtensionFieldSchema<?> extensionSchema = this.extensionSchema;
        final Object builder = unknownFieldSchema.toBuilder(t1);
        final FieldSet<?> mutableExtensions = extensionSchema.getMutableExtensions(t1);
        // The finally block stores the unknown-field builder back into t1 even when parsing
        // throws, so unknown fields read so far are kept.
        try {
            boolean keepReading;
            do {
                // Integer.MAX_VALUE from nextFieldNumber means no more fields, ending the parse
                // normally.
                if (reader.nextFieldNumber() == Integer.MAX_VALUE) {
                    return;
                }
                final int tag = reader.tag;
                // Tag 11 opens a MessageSet item group: field 1 with wire type 3, start group.
                if (tag == 11) {
                    // MessageSet item group: type id (16), message bytes (26), closed by end group (12)
                    int typeId = 0;
                    Object readFieldValue = null;
                    ByteString2 byteString = null;
                    while (reader.nextFieldNumber() != Integer.MAX_VALUE) {
                        final int itemTag = reader.tag;
                        if (itemTag == 16) {
                            typeId = reader.readInt();
                            // The type id selects the extension; a null result means none is
                            // registered for it.
                            readFieldValue = extensionSchema.readFieldValue(extensionRegistryLite, this.messageInfo, typeId);
                            continue;
                        }
                        if (itemTag == 26) {
                            // With the extension known, the bytes merge straight into it;
                            // otherwise they are held until the group ends, since the type id may
                            // come later.
                            if (readFieldValue != null) {
                                extensionSchema.mergeField(reader, readFieldValue, extensionRegistryLite, mutableExtensions);
                                continue;
                            }
                            byteString = reader.readBytes();
                            continue;
                        }
                        if (!reader.skipField()) {
                            break;
                        }
                    }
                    // A group that does not close with tag 12, end group of field 1, is rejected.
                    if (reader.tag != 12) {
                        throw ErrorMessages.invalidEndTag();
                    }
                    if (byteString != null) {
                        // Bytes read before their type id are applied now: into the extension if
                        // one was found, otherwise stored as an unknown length-delimited field
                        // numbered by the type id.
                        if (readFieldValue != null) {
                            extensionSchema.mergeOneof(byteString, readFieldValue, extensionRegistryLite, mutableExtensions);
                        } else {
                            ((UnknownFieldSetSchema) unknownFieldSchema).addLengthDelimited(builder, typeId, byteString);
                        }
                    }
                } else {
                    // Outside groups only length-delimited fields (wire type 2) can be extensions.
                    // Others are skipped; continue in a do-while jumps to the condition, so a
                    // false from skipField ends the loop.
                    if ((tag & 0x7) != 0x2) {
                        keepReading = reader.skipField();
                        continue;
                    }
                    // tag >>> 3 is the field number; for tag 26 that is 3, and 26 & 7 = 2 is the
                    // wire type.
                    final Object o = extensionSchema.readFieldValue(extensionRegistryLite, this.messageInfo, tag >>> 3);
                    // With no registered extension the field is kept as an unknown field, and its
                    // parse result decides whether reading goes on.
                    if (o == null) {
                        keepReading = ((UnknownFieldSetSchema) unknownFieldSchema).parseField(builder, reader);
                        continue;
                    }
                    extensionSchema.mergeField(reader, o, extensionRegistryLite, mutableExtensions);
                }
                keepReading = true;
            } while (keepReading);
        } finally {
            ((UnknownFieldSetSchema) unknownFieldSchema).setBuilderToMessage(t1, builder);
        }
    }

    @Override
    public final int sizeOf(final T t) {
        final UnknownFieldSetSchema<?, ?> unknownFieldSchema = this.unknownFieldSchema;
        // Unknown fields are sized in MessageSet layout; extension entries add their sizes only
        // when the type has extensions.
        final int unknownSize = ((UnknownFieldSetSchema) unknownFieldSchema).getSerializedSizeAsMessageSet(unknownFieldSchema.toMessage(t));
        int size = unknownSize + 0;
        if (this.hasExtensions) {
            final FieldSet<?> extensions = this.extensionSchema.getExtensions(t);
            int extensionsSize = 0;
            // Extensions sit in array entries and overflow entries; both are walked so each entry
            // is counted.
            for (int i = 0; i < extensions.fields.getNumArrayEntries(); ++i) {
                extensionsSize += FieldSet.computeEntrySize(extensions.fields.getArrayEntryAt(i));
            }
            for (final Map.Entry<?, Object> entry : extensions.fields.getOverflowEntries()) {
                extensionsSize += FieldSet.computeEntrySize(entry);
            }
            size += extensionsSize;
        }
        return size;
    }

    @Override
    public final void readFrom(final T t, final MessageWriter writer) throws IOException {
        final Iterator iterator = this.extensionSchema.getExtensions(t).iterator2();
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            final FieldDescriptor fieldDescriptor = (FieldDescriptor) entry.getKey();
            // Each MessageSet item must be a single, unpacked message; anything else throws
            // IllegalStateException.
            if (fieldDescriptor.getLiteType() != FieldType3.MESSAGE || fieldDescriptor.isRepeated() || fieldDescriptor.isPacked()) {
                throw new IllegalStateException("Found invalid MessageSet item.");
            }
            if (entry instanceof LazyFieldEntry) {
                final int number = fieldDescriptor.getNumber();
                final ByteString2 byteString = ((LazyFieldValue) ((LazyFieldEntry) entry).entry.getValue()).toByteString();
                ((ProtoWriter2)writer).writeLazyOrMessage(number, byteString);
            }
            else {
                ((ProtoWriter2)writer).writeLazyOrMessage(fieldDescriptor.getNumber(), entry.getValue());
            }
        }
        final UnknownFieldSetSchema<?, ?> unknownFieldSchema = this.unknownFieldSchema;
        ((UnknownFieldSetSchema) unknownFieldSchema).writeAsMessageSet(unknownFieldSchema.toMessage(t), writer);
    }

    @Override
    public final boolean isInitialized(final T t) {
        return this.extensionSchema.getExtensions(t).isInitialized2();
    }

    @Override
    public final void makeImmutable(final T t) {
        this.unknownFieldSchema.makeImmutable(t);
        this.extensionSchema.clearExtensions(t);
    }
}
