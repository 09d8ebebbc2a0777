package unnamed;

import java.nio.ByteBuffer;

/**
 * UTF-8 codec for encoding and decoding data.
 */
public final class Utf8Codec extends Utf8Processor {


    /**
     * Returns 0 when the input is complete and valid and -1 when it is malformed. Any other value
     * is a state for a sequence cut off at limit.
     */
    @Override
    public final int partialIsValidUtf8(int state, final byte[] bytes, int index, final int limit) {
        if (state != 0) {
            // A sequence cut off at the end of the previous chunk is completed first. The state holds
            // its lead byte and, inverted in the next byte lanes, the bytes already seen.
            if (index >= limit) {
                return state;
            }
            final int byte1 = (byte) state;
            if (byte1 < (byte) 0xE0) {
                // Two-byte form.
                if (byte1 < (byte) 0xC2 || bytes[index++] > (byte) 0xBF) {
                    return -1;
                }
            } else if (byte1 < (byte) 0xF0) {
                // Three-byte form.
                int byte2 = (byte) ~(state >> 8);
                if (byte2 == 0) {
                    byte2 = bytes[index++];
                    if (index >= limit) {
                        return byte1 <= (byte) 0xF4 && byte2 <= (byte) 0xBF ? byte1 ^ (byte2 << 8) : -1;
                    }
                }
                if (byte2 > (byte) 0xBF
                        || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
                        || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
                        || bytes[index++] > (byte) 0xBF) {
                    return -1;
                }
            } else {
                // Four-byte form.
                int byte2 = (byte) ~(state >> 8);
                int byte3 = 0;
                if (byte2 == 0) {
                    byte2 = bytes[index++];
                    if (index >= limit) {
                        return byte1 <= (byte) 0xF4 && byte2 <= (byte) 0xBF ? byte1 ^ (byte2 << 8) : -1;
                    }
                } else {
                    byte3 = (byte) (state >> 16);
                }
                if (byte3 == 0) {
                    byte3 = bytes[index++];
                    if (index >= limit) {
                        return Utf8.threeByteUtf8Prefix(byte1, byte2, byte3);
                    }
                }
                if (byte2 > (byte) 0xBF
                        || (((byte1 << 28) + (byte2 + 112)) >> 30) != 0
                        || byte3 > (byte) 0xBF
                        || bytes[index++] > (byte) 0xBF) {
                    return -1;
                }
            }
        }
        // Optimize for 100% ASCII (Hotspot loves small simple top-level loops like this).
        // This simple loop stops when we encounter a byte >= 0x80 (i.e. non-ASCII).
        while (index < limit && bytes[index] >= 0) {
            index++;
        }
        // Every byte was ASCII.
        if (index >= limit) {
            return 0;
        }

        // Validate the remaining multi-byte sequences.
        while (index < limit) {
            final byte byte1 = bytes[index++];
            // Java bytes are signed, so a negative byte means 0x80 or above.
            if (byte1 < 0) {
                if (byte1 < (byte) 0xE0) {
                    // Two-byte form.
                    if (index >= limit) {
                        // The lead byte itself is the state. It is always negative and never -1,
                        // since byte1 is below 0xE0.
                        return byte1;
                    }
                    // Signed comparison makes "> 0xBF" reject ASCII and lead bytes as continuation
                    // bytes. It also rejects lead bytes 0x80..0xC1, which are stray continuation
                    // bytes or overlong forms.
                    if (byte1 < (byte) 0xC2 || bytes[index++] > (byte) 0xBF) {
                        return -1;
                    }
                } else if (byte1 < (byte) 0xF0) {
                    // Three-byte form.
                    if (index >= limit - 1) {
                        return Utf8Validation.truncatedState(bytes, index, limit);
                    }
                    final byte byte2 = bytes[index++];
                    // After 0xE0 the second byte must be at least 0xA0, which rejects overlong
                    // forms. After 0xED it must be below 0xA0, which rejects encoded surrogates.
                    if (byte2 > (byte) 0xBF
                            || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
                            || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
                            || bytes[index++] > (byte) 0xBF) {
                        return -1;
                    }
                } else {
                    // Four-byte form.
                    if (index >= limit - 2) {
                        return Utf8Validation.truncatedState(bytes, index, limit);
                    }
                    final byte byte2 = bytes[index++];
                    // The shift-and-add check passes F0 only with a second byte of 90..BF, F1..F3
                    // with any continuation byte, and F4 only with 80..8F. It rejects F5 through
                    // FF.
                    if (byte2 > (byte) 0xBF
                            || (((byte1 << 28) + (byte2 + 112)) >> 30) != 0
                            || bytes[index++] > (byte) 0xBF
                            || bytes[index++] > (byte) 0xBF) {
                        return -1;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public final int encodeUtf8(
            final CharSequence in, final byte[] out, final int offset, final int length) {
        int outIx = offset;
        final int inLength = in.length();
        // The return value is the index one past the last byte written.
        final int outLimit = offset + length; // Calculated eagerly to avoid accidental overflow.
        int inIx = 0;

        // Test for ASCII first since ASCII maps 1:1 from UTF-16 to UTF-8. Many strings will
        // be entirely ASCII, and since the for loop is so simple, the JIT can been to fully
        // unroll it, making this extremely fast.
        for (char c; inIx < inLength && inIx + outIx < outLimit && (c = in.charAt(inIx)) < 0x80; ++inIx) {
            out[outIx + inIx] = (byte) c;
        }
        if (inIx == inLength) {
            // We're done, it was ASCII encoded.
            return outIx + inLength;
        }

        outIx += inIx;
        for (char c; inIx < inLength; ++inIx) {
            c = in.charAt(inIx);
            // An ASCII char with no room left falls through every branch to the else, which
            // throws.
            if (c < 0x80 && outIx < outLimit) {
                // 1 byte, 7 bits: 0xxxxxxx
                out[outIx++] = (byte) c;
            } else if (c < 0x800 && outIx <= outLimit - 2) { // 11 bits, two UTF-8 bytes
                // The cast keeps the low 8 bits, giving 0xC0 | (c >>> 6). For example, U+00E9
                // becomes C3 A9.
                out[outIx++] = (byte) ((0xF << 6) | (c >>> 6));
                out[outIx++] = (byte) (0x80 | (0x3F & c));
            } else if ((c < Character.MIN_SURROGATE || Character.MAX_SURROGATE < c)
                    && outIx <= outLimit - 3) {
                // Maximum single-char code point is 0xFFFF, 16 bits, three UTF-8 bytes
                out[outIx++] = (byte) ((0xF << 5) | (c >>> 12));
                out[outIx++] = (byte) (0x80 | (0x3F & (c >>> 6)));
                out[outIx++] = (byte) (0x80 | (0x3F & c));
            } else if (outIx <= outLimit - 4) {
                // Minimum code point represented by a surrogate pair is 0x10000, 17 bits,
                // four UTF-8 bytes
                final char low;
                // This branch is reached only for surrogates. ++inIx consumes the low half, so the
                // loop's increment moves past the whole pair.
                if (inIx + 1 == inLength || !Character.isSurrogatePair(c, (low = in.charAt(++inIx)))) {
                    throw new UnpairedSurrogateException2(inIx - 1, inLength);
                }
                int codePoint = Character.toCodePoint(c, low);
                // This gives 0xF0 | (codePoint >>> 18). For example, U+1F600 becomes F0 9F 98 80.
                out[outIx++] = (byte) ((0xF << 4) | (codePoint >>> 18));
                out[outIx++] = (byte) (0x80 | (0x3F & (codePoint >>> 12)));
                out[outIx++] = (byte) (0x80 | (0x3F & (codePoint >>> 6)));
                out[outIx++] = (byte) (0x80 | (0x3F & codePoint));
            } else {
                // If we are surrogates and we're not a surrogate pair, always throw an
                // UnpairedSurrogateException instead of an ArrayOutOfBoundsException.
                if ((c >= Character.MIN_SURROGATE && c <= Character.MAX_SURROGATE)
                        && (inIx + 1 == inLength
                        || !Character.isSurrogatePair(c, in.charAt(inIx + 1)))) {
                    throw new UnpairedSurrogateException2(inIx, inLength);
                }
                throw new ArrayIndexOutOfBoundsException("Failed writing " + c + " at index " + outIx);
            }
        }

        return outIx;
    }

    @Override
    public final void encodeUtf8Buffer(final CharSequence in, final ByteBuffer out) {
        Utf8Processor.encodeUtf8ToBuffer(in, out);
    }

    @Override
    public final String decodeUtf8(final byte[] bytes, final int index, final int size)
            throws ErrorMessages {
        // The OR is negative if index, size or the remaining length is negative.
        if ((index | size | bytes.length - index - size) < 0) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("buffer length=%d, index=%d, size=%d", bytes.length, index, size));
        }

        int offset = index;
        final int limit = offset + size;

        // The longest possible resulting String is the same as the number of input bytes, when it is
        // all ASCII. For other cases, this over-allocates and we will truncate in the end.
        final char[] resultArr = new char[size];
        int resultPos = 0;

        // Optimize for 100% ASCII (Hotspot loves small simple top-level loops like this).
        // This simple loop stops when we encounter a byte >= 0x80 (i.e. non-ASCII).
        while (offset < limit) {
            byte b = bytes[offset];
            if (!Utf8Decoder.isAscii(b)) {
                break;
            }
            offset++;
            resultArr[resultPos++] = (char) b;
        }

        while (offset < limit) {
            byte byte1 = bytes[offset++];
            if (Utf8Decoder.isAscii(byte1)) {
                resultArr[resultPos++] = (char) byte1;

                // It's common for there to be multiple ASCII characters in a run mixed in, so add an
                // extra optimized loop to take care of these runs.
                while (offset < limit) {
                    byte b = bytes[offset];
                    if (!Utf8Decoder.isAscii(b)) {
                        break;
                    }
                    offset++;
                    resultArr[resultPos++] = (char) b;
                }
            } else if (byte1 < (byte) 0xE0) {
                // Only length is checked here. A sequence cut short by limit throws invalidUtf8.
                if (offset >= limit) {
                    throw ErrorMessages.invalidUtf8();
                }
                Utf8Decoder.decode2Bytes(byte1, /* byte2 */ bytes[offset++], resultArr, resultPos++);
            } else if (byte1 < (byte) 0xF0) {
                if (offset >= limit - 1) {
                    throw ErrorMessages.invalidUtf8();
                }
                Utf8Decoder.decode3Bytes(
                        byte1, /* byte2 */ bytes[offset++], /* byte3 */ bytes[offset++], resultArr, resultPos++);
            } else {
                if (offset >= limit - 2) {
                    throw ErrorMessages.invalidUtf8();
                }

                byte b2 = bytes[offset++];
                byte b3 = bytes[offset++];
                byte b4 = bytes[offset++];
                // A four-byte sequence always takes two chars.
                Utf8Decoder.decode4Bytes(byte1, b2, b3, b4, resultArr, resultPos);
                // The two chars are a surrogate pair.
                resultPos += 2;
            }
        }

        return new String(resultArr, 0, resultPos);
    }
}
