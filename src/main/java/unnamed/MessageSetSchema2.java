/*
 * Schema for messages in MessageSet form. Their content is only the unknown-field part reached
 * through unknownFieldSchema plus, when hasExtensions is set, the extension set from
 * extensionSchema. Equality, hashing, size, merging, writing and immutability each work on those
 * two parts. mergeFromBytes parses the wire format directly: each item group yields a type id and
 * a byte payload. That payload is stored among the unknown fields under a length-delimited tag for
 * the type id.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class MessageSetSchema2<T> implements MessageSchema4<T> {
  public final MessageSerializer messageInfo;
  public final MessageSchema3<?, ?> unknownFieldSchema;
  public final boolean hasExtensions;
  public final ExtensionSchema<?> extensionSchema;

  public MessageSetSchema2(
      MessageSchema3<?, ?> unknownFieldSchema,
      ExtensionSchema<?> extensionSchema,
      MessageSerializer messageInfo) {
    this.unknownFieldSchema = unknownFieldSchema;
    // Fixed at construction; when false, equality, hashing, size and merging ignore extensions.
    this.hasExtensions = extensionSchema.shouldParseField(messageInfo);
    this.extensionSchema = extensionSchema;
    this.messageInfo = messageInfo;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T newInstance() {
    // New instances are partial builds of the builder returned by getParserForType.
    return (T) ((Message2.Builder) messageInfo.getParserForType()).buildPartial();
  }

  @Override
  public boolean equalsMessage(T message, T other) {
    Object messageUnknownFieldSet = unknownFieldSchema.parseFrom(message);
    Object otherUnknownFieldSet = unknownFieldSchema.parseFrom(other);
    // The unknown parts are compared first; extensions matter only when those are equal and
    // hasExtensions is set.
    if (!messageUnknownFieldSet.equals(otherUnknownFieldSet)) {
      return false;
    }
    if (hasExtensions) {
      FieldSet2<?> messageExtensions = extensionSchema.findExtensionByNumber(message);
      FieldSet2<?> otherExtensions = extensionSchema.findExtensionByNumber(other);
      return messageExtensions.equals(otherExtensions);
    }
    return true;
  }

  @Override
  public int getCachedSize(T message) {
    int hashCode = unknownFieldSchema.parseFrom(message).hashCode();
    if (hasExtensions) {
      FieldSet2<?> extensions = extensionSchema.findExtensionByNumber(message);

      // For example, an unknown-part hash of 7 and an extensions hash of 3 give 7 * 53 + 3 = 374.
      return hashCode * 53 + extensions.hashCode();
    }
    return hashCode;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public int getSerializedSize(T message) {
    Object unknownFieldSet = unknownFieldSchema.parseFrom(message);
    int size = ((MessageSchema3) unknownFieldSchema).getHashCodeOf(unknownFieldSet);
    if (hasExtensions) {
      FieldSet2<?> extensions = extensionSchema.findExtensionByNumber(message);
      int extensionsSize = 0;
      // Array entries and overflow entries together cover every extension field, each sized as a
      // MessageSet item.
      for (int i = 0; i < extensions.fields.getNumArrayEntries(); i++) {
        extensionsSize += FieldSet2.getMessageSetSerializedSize(extensions.fields.getArrayEntryAt(i));
      }
      for (Map.Entry<?, Object> entry : extensions.fields.getOverflowEntries()) {
        extensionsSize += FieldSet2.getMessageSetSerializedSize(entry);
      }
      size += extensionsSize;
    }
    return size;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public void mergeFrom(T message, T other) {
    MessageSchema3 schema = unknownFieldSchema;
    // reading the field makes sure the utility class is initialized
    Class<?> messageClass = SchemaUtils.messageClass;
    // The merged unknown part is written back into message; other is only read.
    schema.setToMessage(message, schema.merge(schema.parseFrom(message), schema.parseFrom(other)));
    if (hasExtensions) {
      SchemaUtils.mergeExtensions(extensionSchema, message, other);
    }
  }

  @Override
  public void mergeFromBytes(
          T message,
          byte[] data,
          int position,
          int limit,
          ValueHolder extensionRegistry) throws IOException {
    Message2 generatedMessage = (Message2) message;
    UnknownFieldSet2 unknownFields = generatedMessage.unknownFields;
    // The shared EMPTY set is replaced by a fresh one before storing, so fields are never added to
    // the shared instance.
    if (unknownFields == UnknownFieldSet2.EMPTY) {
      unknownFields = UnknownFieldSet2.newInstance();
      generatedMessage.unknownFields = unknownFields;
    }
    while (position < limit) {
      // The ValueHolder argument carries each decoded int or object back in intValue or
      // objectValue.
      position = ByteArrayDecoder.decodeVarint32(data, position, extensionRegistry);
      int typeId = extensionRegistry.intValue;
      // tag 11 starts a MessageSet item group
      if (typeId == 11) {
        int rawFieldNumber = 0;
        ByteString rawBytes = null;
        while (position < limit) {
          position = ByteArrayDecoder.decodeVarint32(data, position, extensionRegistry);
          int tag = extensionRegistry.intValue;
          int number = tag >>> 3;
          int wireType = tag & 7;
          // Inside an item, field 2 as a varint is the type id and field 3 as length-delimited
          // data is the payload. Field 2 with another wire type falls through and is skipped.
          if (number == 2) {
            if (wireType == 0) {
              position = ByteArrayDecoder.decodeVarint32(data, position, extensionRegistry);
              rawFieldNumber = extensionRegistry.intValue;
              continue;
            }
          } else if (number == 3 && wireType == 2) {
            position = ByteArrayDecoder.decodeBytes(data, position, extensionRegistry);
            rawBytes = (ByteString) extensionRegistry.objectValue;
            continue;
          }
          // tag 12 ends the item group
          if (tag == 12) {
            break;
          }
          position = ByteArrayDecoder.skipField(
            tag,
            data,
            position,
            limit,
            extensionRegistry);
        }

        // An item without a payload is dropped; otherwise it is stored under tag typeId << 3 | 2,
        // so type id 5 gives 42.
        if (rawBytes != null) {
          final int newTypeId = rawFieldNumber << 3 | 2;
          unknownFields.storeField(newTypeId, rawBytes);
        }
      } else if ((typeId & 7) == 2) {
        position = ByteArrayDecoder.decodeUnknownField(typeId, data, position, limit, unknownFields, extensionRegistry);
      } else {
        position = ByteArrayDecoder.skipField(typeId, data, position, limit, extensionRegistry);
      }
    }

    // Parsing must stop exactly at limit; any other final position raises the parse error.
    if (position != limit) {
      throw InvalidProtocolException.parseFailedError();
    }
  }

  @Override
  public final boolean isInitialized(T message) {
    FieldSet2<?> extensions = extensionSchema.findExtensionByNumber(message);

    // The result depends only on the extensions; the unknown part is not checked.
    return extensions.isInitialized();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public void writeTo(T message, MessageWriter writer) throws IOException {
    FieldSet2<?> extensions = extensionSchema.findExtensionByNumber(message);
    Iterator<?> iterator = extensions.iterator();
    while (iterator.hasNext()) {
      Map.Entry<?, ?> next = (Map.Entry<?, ?>) iterator.next();
      Rankable extension = (Rankable) next.getKey();

      if (extension.getKind() != FieldType2.MESSAGE
              || extension.isActive()
              || extension.isEmpty()) {
        // Do not support writing unknown MessageSet extensions
        throw new IllegalStateException(
            "Found invalid MessageSet item.");
      }
      // Lazy entries are written as their byte string rather than as a parsed value.
      if (next instanceof LazyFieldEntry2) {
        ((CodedWriter) writer).writeObject(
          extension.getRank(),
          ((LazyField) ((LazyFieldEntry2) next).entry.getValue()).toByteString());

      } else {
        ((CodedWriter) writer).writeObject(extension.getRank(), next.getValue());
      }
    }
    // Unknown fields are written after all extensions.
    Object unknownFields = unknownFieldSchema.parseFrom(message);
    ((MessageSchema3) unknownFieldSchema).writeTo(unknownFields, writer);
  }

  @Override
  public void makeImmutable(T message) {
    // The message is handed to both schemas, the unknown-field schema first.
    unknownFieldSchema.checkBuilder(message);
    extensionSchema.onMessageChanged(message);
  }
}
