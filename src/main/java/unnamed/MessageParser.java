package unnamed;

/**
 * Implementations throw ErrorMessages when the input does not parse as a message.
 */
public interface MessageParser<MessageType> {

    /**
     * Parses a message of {@code MessageType} from the input and returns it.
     */
    MessageType parseMessage(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException;

}
