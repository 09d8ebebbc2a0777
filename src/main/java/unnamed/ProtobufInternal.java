/*
 * Small protobuf helpers: a shared UTF-8 charset, a shared empty byte array, a message merge, and
 * hashes for long and boolean values.
 */
package unnamed;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class ProtobufInternal {

    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final byte[] EMPTY_BYTES;

    static {
        Charset.forName("ISO-8859-1");
        EMPTY_BYTES = new byte[0];
        ByteBuffer.wrap(EMPTY_BYTES);
        CodedInputStream.newInstance(EMPTY_BYTES, 0, EMPTY_BYTES.length);
    }

    // Merges the second message into a copy of the first one
    public static Object mergeMessage(Object message, Object other) {
        // buildPartial returns the merged message without checking that its required fields are
        // set.
        return ((GeneratedMessageLite.Builder) ((AbstractMessageLite.Builder) ((MessageLite) message).toBuilder()).mergeFrom((MessageLite) other)).buildPartial();
    }

    public static int hashLong(long n) {
        // Folds the high 32 bits into the low 32, the same scheme as Long.hashCode. For example,
        // 1L << 32 gives 1.
        return (int) (n ^ (n >>> 32));
    }

    public static int hashBoolean(boolean b) {
        // These are the constants that Boolean.hashCode returns.
        return b ? 1231 : 1237;
    }
}
