/*
 * Counts, encodes and validates UTF-8. The encoder is chosen once at class load:
 * UnsafeUtf8Processor when both MemoryAccess flags are set, Utf8Encoder2 otherwise. Array encoding
 * and validation delegate to it. encodedLength counts bytes without encoding. decodeUtf8Partial
 * and threeByteUtf8Prefix pack the lead bytes of an unfinished multi-byte sequence into one int,
 * or return -1 when they are rejected.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class Utf8 {
    public static final Utf8Encoder encoder;

    static {
        boolean unsafeAvailable;
        if (MemoryAccess.hasUnsafeArrayOperations && MemoryAccess.hasUnsafeBufferOperations) {
            unsafeAvailable = true;
        } else {
            unsafeAvailable = false;
        }

        if (unsafeAvailable) {
            encoder = new UnsafeUtf8Processor();
        } else {
            encoder = new Utf8Encoder2();
        }
    }

    public static void encodeUtf8Buffer(CharSequence sequence, ByteBuffer buffer) {
        Utf8Encoder processor = encoder;
        if (buffer.hasArray()) {
            // An array-backed buffer is encoded straight into its backing array from position +
            // arrayOffset. The index the encoder returns, minus arrayOffset, becomes the new
            // position: with offset 4 and position 10, writing starts at 14, and a returned 20
            // sets position to 16.
            int arrayOffset = buffer.arrayOffset();
            ((Buffer) buffer).position(
                    encodeUtf8(sequence, buffer.array(), buffer.position() + arrayOffset, buffer.remaining())
                            - arrayOffset);
            return;
        }
        if (buffer.isDirect()) {
            processor.encodeUtf8Buffer(sequence, buffer);
            return;
        }
        // Buffers that are neither array-backed nor direct, such as read-only heap buffers, use
        // the fallback encoder.
        Utf8Encoder.encodeUtf8Fallback(sequence, buffer);
    }

    public static int encodedLength(CharSequence sequence) {
        int length = sequence.length();

        int asciiEnd;
        // The leading ASCII run costs one byte per char, already counted in utf8Length = length.
        for (asciiEnd = 0; asciiEnd < length && sequence.charAt(asciiEnd) < 128; ++asciiEnd) {
        }

        int utf8Length = length;
        int index = asciiEnd;

        while (index < length) {
            char current = sequence.charAt(index);
            if (current < 2048) {
                // (127 - c) >>> 31 is 1 exactly when c > 127, so chars 128 to 2047 add one extra
                // byte. For 'é' (233), 127 - 233 = -106, whose sign bit gives 1.
                utf8Length += 127 - current >>> 31;
                ++index;
            } else {
                int sequenceLength = sequence.length();
                int extra = 0;

                // From the first char at 2048 or above, this inner loop counts the rest of the
                // text, and the outer loop ends via the break.
                for (; index < sequenceLength; ++index) {
                    char next = sequence.charAt(index);
                    if (next < 2048) {
                        extra += 127 - next >>> 31;
                    } else {
                        // A char at 2048 or above takes three bytes, so it adds 2. A valid
                        // surrogate pair adds 2 for its high char and skips the low one, giving 4
                        // bytes for two chars.
                        extra += 2;
                        if ('\ud800' <= next && next <= '\udfff') {
                            // A code point below 65536 at a surrogate means a lone surrogate,
                            // which throws with its index.
                            if (Character.codePointAt(sequence, index) < 65536) {
                                throw new UnpairedSurrogateException(index, sequenceLength);
                            }

                            ++index;
                        }
                    }
                }

                utf8Length += extra;
                break;
            }
        }

        // A total past Integer.MAX_VALUE wraps and ends up below length; the message adds 2^32 to
        // show the intended count.
        if (utf8Length >= length) {
            return utf8Length;
        } else {
            throw new IllegalArgumentException("UTF-8 length does not fit in int: " + ((long) utf8Length + 4294967296L));
        }
    }

    public static int encodeUtf8(CharSequence sequence, byte[] bytes, int offset, int length) {
        return encoder.encodeUtf8(sequence, bytes, offset, length);
    }

    public static boolean isValidUtf8(byte[] bytes, int index, int limit) {
        // The bytes are valid only if the encoder, starting from state 0, ends in state 0.
        return encoder.partialIsValidUtf8(0, bytes, index, limit) == 0;
    }

    public static int threeByteUtf8Prefix(int first, int second, int third) {
        // Accepts a lead byte of at most 0xF4 (-12 signed) and continuation bytes of 0x80 to 0xBF
        // (-128 to -65 signed). It packs them with the first byte lowest and each later byte
        // shifted 8 bits further.
        if (first <= -12 && second <= -65 && third <= -65) {
            return first ^ second << 8 ^ third << 16;
        } else {
            return -1;
        }
    }

    public static int decodeUtf8Partial(byte[] bytes, int index, int limit) {
        // Reads the byte before index, so index must be at least 1.
        byte previous = bytes[index - 1];
        int remaining = limit - index;
        // Only 0, 1 or 2 bytes may follow the lead byte; any other count throws AssertionError.
        if (remaining != 0) {
            if (remaining != 1) {
                if (remaining == 2) {
                    return threeByteUtf8Prefix(previous, bytes[index], bytes[index + 1]);
                } else {
                    throw new AssertionError();
                }
            } else {
                byte next = bytes[index];
                if (previous <= -12 && next <= -65) {
                    return previous ^ next << 8;
                } else {
                    return -1;
                }
            }
        } else {
            int state;
            // With nothing after it, a lead byte above 0xF4 yields -1; otherwise the byte itself
            // is the state.
            if (previous > -12) {
                state = -1;
            } else {
                state = previous;
            }

            return state;
        }
    }
}
