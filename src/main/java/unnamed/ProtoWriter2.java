/*
 * Writes protocol buffer fields by mapping each typed call onto the wrapped CodedOutputStream. The
 * constructor registers this writer on the stream, and writeGroup relies on that link to hand the
 * same writer to the schema for the group body.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;

public final class ProtoWriter2 implements MessageWriter {
    public final CodedOutputStream output;

    public ProtoWriter2(CodedOutputStream output) {
        Charset utf8 = Internal.UTF_8;
        this.output = output;
        this.output.writer = this;
    }



    public final void writeDouble(int fieldNumber, double value) throws IOException {
        // Raw bit conversion keeps NaN payloads exactly as given.
        output.writeFixed64(fieldNumber, Double.doubleToRawLongBits(value));
    }

    public final void writeFloat(int fieldNumber, float value) throws IOException {
        output.writeFixed32(fieldNumber, Float.floatToRawIntBits(value));
    }

    public final void writeSInt64(int fieldNumber, long value) throws IOException {
        // Signed values are zigzag-encoded before the unsigned write, so small negative numbers
        // stay short.
        output.writeUInt64(fieldNumber, CodedOutputStream.zigZag64(value));
    }

    public final void writeSInt32(int fieldNumber, int value) throws IOException {
        output.writeUInt32(fieldNumber, CodedOutputStream.zigZag32(value));
    }

    public final void writeLazyOrMessage(int fieldNumber, Object value) throws IOException {
        // value must be a ByteString2, which is written as bytes, or a ChatMediaSource; other
        // types throw ClassCastException.
        if (value instanceof ByteString2) {
            output.writeBytes(fieldNumber, (ByteString2) value);
        } else {
            output.writeMessageNoSchema(fieldNumber, (ChatMediaSource) value);
        }
    }

    public final void writeMessage(int fieldNumber, Object value, MessageSchema2 schema)
            throws IOException {
        output.writeMessage(fieldNumber, (ChatMediaSource) value, schema);
    }

    public final void writeGroup(int fieldNumber, Object value, MessageSchema2 schema)
            throws IOException {
        ChatMediaSource message = (ChatMediaSource) value;
        // Start-group tag, group body, end-group tag
        output.writeTag(fieldNumber, 3);
        schema.writeTo(message, output.writer);
        output.writeTag(fieldNumber, 4);
    }
}
