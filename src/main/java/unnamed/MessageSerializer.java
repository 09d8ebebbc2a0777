package unnamed;

import java.io.IOException;

/**
 * Represents any message type that may be serialized.
 */
public interface MessageSerializer extends Initializable {

    /**
     * Returns the parser object, typed as CloneableMarker.
     */
    CloneableMarker getParserForType();

    /**
     * Returns the serialized size of this message.
     */
    int getSerializedSize();

    /**
     * Serializes the message to the given output.
     *
     * @param output the output to serialize to.
     * @throws IOException Serializing to the given output caused an error.
     */
    void writeTo(CodedSizeCalculator output) throws IOException;

    CloneableMarker getDefaultInstance();

    /**
     * Field data held as SerializedBytes rather than as declared fields.
     */
    SerializedBytes getUnknownFields();
}
