/*
 * Adapts MessageWriter calls onto a CodedSizeCalculator in protobuf wire form. Doubles and floats
 * are written as raw fixed-width bits, and signed ints as zigzag varints. Objects become either
 * bytes or nested messages, and groups are written between start and end tags. The constructor
 * registers this adapter as the calculator's writer so nested schemas write back through it.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;

public final class OutputWriter implements MessageWriter {
    public final CodedSizeCalculator output;

    public OutputWriter(CodedSizeCalculator codedSizeCalculator) {
        Charset utf8 = ProtoUtil.UTF_8;
        this.output = codedSizeCalculator;
        // writeGroup passes codedSizeCalculator.writer to the schema, so without this back-link
        // group bodies would not reach this adapter.
        codedSizeCalculator.writer = this;
    }

    public final void writeDouble(int n, double d) throws IOException {
        CodedSizeCalculator codedSizeCalculator = this.output;
        // Raw bits keep NaN payloads exactly as given instead of collapsing them to one canonical
        // NaN.
        long l = Double.doubleToRawLongBits(d);
        codedSizeCalculator.writeFixed64(n, l);
    }

    public final void writeFloat(int n, float f) throws IOException {
        CodedSizeCalculator codedSizeCalculator = this.output;
        int n2 = Float.floatToRawIntBits(f);
        codedSizeCalculator.writeFixed32(n, n2);
    }

    public final void writeSInt64(int n, long l) throws IOException {
        CodedSizeCalculator codedSizeCalculator = this.output;
        // Zigzag maps signed values to unsigned ones so small negatives stay short varints: 0
        // becomes 0, -1 becomes 1, 1 becomes 2 and -2 becomes 3.
        long l2 = CodedSizeCalculator.encodeZigZag64(l);
        codedSizeCalculator.writeUInt64(n, l2);
    }

    public final void writeSInt32(int n, int n2) throws IOException {
        CodedSizeCalculator codedSizeCalculator = this.output;
        int n3 = CodedSizeCalculator.encodeZigZag32(n2);
        codedSizeCalculator.writeUInt32(n, n3);
    }

    public final void writeObject(int n, Object object) throws IOException {
        // A ByteString is written as length-delimited bytes. Anything else must be a
        // MessageSerializer, or the cast throws ClassCastException.
        if (object instanceof ByteString) {
            this.output.writeBytes(n, (ByteString) object);
            return;
        }
        this.output.writeMessage(n, (MessageSerializer) object);
    }

    public final void writeMessage(int n, Object object, MessageSchema4 messageSchema4) throws IOException {
        this.output.writeMessageWithSchema(n, (MessageSerializer) object, messageSchema4);
    }

    public final void writeGroup(int n, Object object, MessageSchema4 messageSchema4) throws IOException {
        CodedSizeCalculator codedSizeCalculator = this.output;
        MessageSerializer modelMessageLite = (MessageSerializer) object;
        // Wire types 3 and 4 mark group start and end under the same field number. The body
        // between them has no length prefix and is written by the schema.
        codedSizeCalculator.writeTag(n, 3);
        messageSchema4.writeTo(modelMessageLite, codedSizeCalculator.writer);
        codedSizeCalculator.writeTag(n, 4);
    }
}
