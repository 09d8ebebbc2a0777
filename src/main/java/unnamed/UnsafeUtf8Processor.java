/*
 * Encodes char sequences to UTF-8 by writing bytes straight to memory through MemoryAccess.
 * encodeUtf8 writes into a byte array, and encodeUtf8Buffer writes at raw addresses between a
 * ByteBuffer's position and its limit. Both copy a leading ASCII run at one byte per char, then
 * switch to a general loop that writes one to four bytes per character and joins surrogate pairs
 * into code points. encodeRange checks a byte range for well-formed UTF-8 chunk by chunk. It
 * returns 0 when the range ends on a character boundary, -1 for malformed input, and otherwise a
 * packed state, built by incompleteStateFor, that the next call receives to finish the split
 * character.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class UnsafeUtf8Processor extends Utf8Encoder
{
    @Override
    public final void encodeUtf8Buffer(CharSequence in, ByteBuffer out)
    {
        // Reads the buffer's base address, then works in absolute addresses: address is the write
        // cursor and outIndex is the address of the limit.
        long baseAddress = MemoryAccess.accessor.getLong(out, MemoryAccess.bufferAddressOffset);
        long address = baseAddress + (long)out.position();
        long outIndex = baseAddress + (long)out.limit();
        int inLength = in.length();
        // Quick size check: at least one byte per char must fit, or the call throws at once,
        // naming the last char and the limit.
        if (inLength <= outIndex - address)
        {
            int inIndex;
            for (inIndex = 0; inIndex < inLength; ++inIndex)
            {
                char tempLow = in.charAt(inIndex);
                // ASCII fast path; it needs no limit check because the test above leaves room for
                // one byte per char.
                if (tempLow >= 128)
                    break;
                MemoryAccess.accessor.putByte(address++, (byte)tempLow);
            }
            // The position moves only after encoding succeeds, so an exception leaves the buffer
            // position unchanged.
            if (inIndex == inLength)
                ((Buffer) out).position((int)(address - baseAddress));
            else
            {
                for (; inIndex < inLength; ++inIndex)
                {
                    char tempLow = in.charAt(inIndex);
                    if (tempLow < 128 && address < outIndex)
                        MemoryAccess.accessor.putByte(address++, (byte)tempLow);
                    else if (tempLow < 2048 && address <= outIndex - 2)
                    {
                        // Two-byte form. Example: 'é' (233) gives 960 | 3 = 963, which as a byte
                        // is 0xC3, then 128 | 41 gives 0xA9.
                        MemoryAccess.accessor.putByte(address++, (byte)(960 | tempLow >>> 6));
                        MemoryAccess.accessor.putByte(address++, (byte)(128 | tempLow & 63));
                    }
                    else if ((tempLow < '\ud800' || '\udfff' < tempLow) && address <= outIndex - 3)
                    {
                        // Three-byte form for chars outside the surrogate range; 480 cast to a
                        // byte supplies the 0xE0 lead prefix.
                        MemoryAccess.accessor.putByte(address++, (byte)(480 | tempLow >>> 12));
                        MemoryAccess.accessor.putByte(address++, (byte)(128 | tempLow >>> 6 & 63));
                        MemoryAccess.accessor.putByte(address++, (byte)(128 | tempLow & 63));
                    }
                    else
                    {
                        // Reached by a surrogate or by lack of room. With four bytes free, a valid
                        // high-low pair becomes one code point and both chars are consumed; for
                        // example, U+1F600 writes F0 9F 98 80.
                        if (address <= outIndex - 4)
                        {
                            if (inIndex + 1 != inLength)
                            {
                                char highSurrogate = in.charAt(inIndex + 1);
                                if (Character.isSurrogatePair(tempLow, highSurrogate))
                                {
                                    int codePoint = Character.toCodePoint(tempLow, highSurrogate);
                                    MemoryAccess.accessor.putByte(address++, (byte)(240 | codePoint >>> 18));
                                    MemoryAccess.accessor.putByte(address++, (byte)(128 | codePoint >>> 12 & 63));
                                    MemoryAccess.accessor.putByte(address++, (byte)(128 | codePoint >>> 6 & 63));
                                    MemoryAccess.accessor.putByte(address++, (byte)(128 | codePoint & 63));
                                    ++inIndex;
                                    continue;
                                }
                                inIndex++;
                            }
                            throw new UnpairedSurrogateException(inIndex - 1, inLength);
                        }
                        // Out of room: an unpaired surrogate is still reported as one first;
                        // otherwise the error names the char and the write address.
                        if ('\ud800' <= tempLow && tempLow <= '\udfff' && (inIndex + 1 == inLength || !Character.isSurrogatePair(tempLow, in.charAt(inIndex + 1))))
                            throw new UnpairedSurrogateException(inIndex, inLength);
                        String message = new StringBuilder(46).append("Failed writing ").append(tempLow).append(" at index ").append(address).toString();
                        throw new ArrayIndexOutOfBoundsException(message);
                    }
                }
                ((Buffer) out).position((int)(address - baseAddress));
            }
        }
        else
        {
            char tempLow = in.charAt(inLength - 1);
            String message = new StringBuilder(37).append("Failed writing ").append(tempLow).append(" at index ").append(out.limit()).toString();
            throw new ArrayIndexOutOfBoundsException(message);
        }
    }

    @Override
    public final int encodeRange(int state, byte[] in, int index, int limit)
    {
        // The OR of the three values is negative if index or limit is negative or if limit exceeds
        // the array length.
        if ((index | limit | in.length - limit) < 0)
            throw new ArrayIndexOutOfBoundsException(String.format("Array length=%d, index=%d, limit=%d", in.length, index, limit));
        long inPos = (long)index;
        if (state != 0)
        {
            // Completes the character left open by the previous chunk before scanning the rest.
            if (inPos >= limit)
                return state;
            // The low byte of state is the lead byte of the unfinished character; as a signed
            // byte, a value below -32 (0xE0) means a two-byte form.
            int byte1 = (byte)state;
            if (byte1 < -32)
            {
                // -62 (0xC2) is the smallest lead accepted here, and a byte above -65 (0xBF) is
                // not a continuation byte.
                if (byte1 < -62 || MemoryAccess.getByte(in, inPos++) > -65)
                    return -1;
            }
            else if (byte1 < -16)
            {
                // The second byte is stored inverted in bits 8 to 15. A state holding only the
                // sign-extended lead gives ~(state >> 8) == 0, which means the second byte has not
                // been read yet.
                int byte2 = (byte)~(state >> 8);
                if (byte2 == 0)
                {
                    byte2 = MemoryAccess.getByte(in, inPos++);
                    if (inPos >= limit)
                        return incompleteStateFor(in, byte1, inPos - 1L, 1);
                }
                // After lead 0xE0 the second byte must be at least -96 (0xA0), and after 0xED it
                // must be below it; these are the UTF-8 limits against overlong forms and
                // surrogate code points.
                if (byte2 > -65 || (byte1 == -32 && byte2 < -96) || (byte1 == -19 && byte2 >= -96) || MemoryAccess.getByte(in, inPos++) > -65)
                    return -1;
            }
            else
            {
                int byte2 = (byte)~(state >> 8);
                int byte3 = 0;
                if (byte2 == 0)
                {
                    byte2 = MemoryAccess.getByte(in, inPos++);
                    if (inPos >= limit)
                        return incompleteStateFor(in, byte1, inPos - 1L, 1);
                }
                else
                    byte3 = (byte)(state >> 16);
                if (byte3 == 0)
                {
                    byte3 = MemoryAccess.getByte(in, inPos++);
                    if (inPos >= limit)
                        return Utf8Util.incompleteState(byte1, (byte)byte2, (byte)byte3);
                }
                if (byte2 > -65 || ((byte1 << 28) + (byte2 + 112)) >> 30 != 0 || byte3 > -65 || MemoryAccess.getByte(in, inPos++) > -65)
                    return -1;
            }
        }
        int remaining = (int)(limit - inPos);
        int asciiCount;
        // skip a leading run of ASCII bytes
        if (remaining >= 16)
        {
            long pos = inPos;
            asciiCount = 0;
            while (true)
            {
                if (asciiCount >= remaining)
                {
                    asciiCount = remaining;
                    break;
                }
                long next = pos + 1L;
                if (MemoryAccess.getByte(in, pos) < 0)
                    break;
                asciiCount++;
                pos = next;
            }
        }
        else
            asciiCount = 0;
        remaining -= asciiCount;
        inPos += asciiCount;
        while (true)
        {
            byte tempByte = 0;
            // Skips ASCII bytes. On the first negative byte, inPos already points past it but
            // remaining still counts it; the decrement after the loop settles that.
            while (remaining > 0)
            {
                long next = inPos + 1L;
                tempByte = MemoryAccess.getByte(in, inPos);
                if (tempByte < 0)
                {
                    inPos = next;
                    break;
                }
                remaining--;
                inPos = next;
            }
            // Every byte was consumed on a character boundary, so the range is complete.
            if (remaining == 0)
                return 0;
            remaining--;
            long next;
            if (tempByte < -32)
            {
                // A two-byte lead is the last byte: the lead itself, sign-extended and so nonzero,
                // is returned as the state.
                if (remaining == 0)
                    return tempByte;
                remaining--;
                // Leads 0xC0 and 0xC1, which are below -62, are rejected.
                if (tempByte < -62)
                    return -1;
                next = inPos + 1L;
                if (MemoryAccess.getByte(in, inPos) > -65)
                    return -1;
            }
            else
            {
                if (tempByte < -16)
                {
                    // Too few bytes remain for a three-byte form, so the lead and whatever follows
                    // it are packed into a state.
                    if (remaining < 2)
                        return incompleteStateFor(in, tempByte, inPos, remaining);
                    remaining -= 2;
                    long pos2 = inPos + 1L;
                    byte byte1 = MemoryAccess.getByte(in, inPos);
                    if (byte1 <= -65 && (tempByte != -32 || byte1 >= -96) && (tempByte != -19 || byte1 < -96))
                    {
                        inPos = pos2 + 1L;
                        if (MemoryAccess.getByte(in, pos2) <= -65)
                            continue;
                    }
                    return -1;
                }
                // Otherwise this is a four-byte lead, which needs three more bytes.
                if (remaining < 3)
                    return incompleteStateFor(in, tempByte, inPos, remaining);
                remaining -= 3;
                long pos2 = inPos + 1L;
                int byte1 = MemoryAccess.getByte(in, inPos);
                if (byte1 > -65)
                    return -1;
                byte1 += 112;
                if (byte1 + (tempByte << 28) >> 30 != 0)
                    return -1;
                long pos3 = pos2 + 1L;
                if (MemoryAccess.getByte(in, pos2) > -65)
                    return -1;
                next = pos3 + 1L;
                if (MemoryAccess.getByte(in, pos3) > -65)
                    return -1;
            }
            inPos = next;
        }
    }

    /**
     * Returns the index just past the last byte written, not a byte count: "héllo" written at
     * offset 0 gives 6.
     */
    @Override
    public final int encodeUtf8(CharSequence in, byte[] out, int offset, int length)
    {
        long outIndex = (long)offset;
        long outLimit = outIndex + (long)length;
        int inLength = in.length();
        // The second test keeps offset + length inside the array, and inLength <= length lets the
        // ASCII loop skip limit checks.
        if (inLength <= length && out.length - length >= offset)
        {
            int inIndex;
            for (inIndex = 0; inIndex < inLength; ++inIndex)
            {
                char c = in.charAt(inIndex);
                if (c >= 128)
                    break;
                MemoryAccess.putByte(out, outIndex++, (byte)c);
            }
            if (inIndex == inLength)
                return (int)outIndex;
            for (; inIndex < inLength; ++inIndex)
            {
                char c = in.charAt(inIndex);
                if (c < 128 && outIndex < outLimit)
                    MemoryAccess.putByte(out, outIndex++, (byte)c);
                else if (c < 2048 && outIndex <= outLimit - 2)
                {
                    MemoryAccess.putByte(out, outIndex++, (byte)(960 | c >>> 6));
                    MemoryAccess.putByte(out, outIndex++, (byte)(128 | c & 63));
                }
                else if ((c < '\ud800' || '\udfff' < c) && outIndex <= outLimit - 3)
                {
                    MemoryAccess.putByte(out, outIndex++, (byte)(480 | c >>> 12));
                    MemoryAccess.putByte(out, outIndex++, (byte)(128 | c >>> 6 & 63));
                    MemoryAccess.putByte(out, outIndex++, (byte)(128 | c & 63));
                }
                else
                {
                    if (outIndex <= outLimit - 4)
                    {
                        if (inIndex + 1 != inLength)
                        {
                            char low = in.charAt(inIndex + 1);
                            if (Character.isSurrogatePair(c, low))
                            {
                                int codePoint = Character.toCodePoint(c, low);
                                MemoryAccess.putByte(out, outIndex++, (byte)(240 | codePoint >>> 18));
                                MemoryAccess.putByte(out, outIndex++, (byte)(128 | codePoint >>> 12 & 63));
                                MemoryAccess.putByte(out, outIndex++, (byte)(128 | codePoint >>> 6 & 63));
                                MemoryAccess.putByte(out, outIndex++, (byte)(128 | codePoint & 63));
                                ++inIndex;
                                continue;
                            }
                            inIndex++;
                        }
                        throw new UnpairedSurrogateException(inIndex - 1, inLength);
                    }
                    if ('\ud800' <= c && c <= '\udfff' && (inIndex + 1 == inLength || !Character.isSurrogatePair(c, in.charAt(inIndex + 1))))
                        throw new UnpairedSurrogateException(inIndex, inLength);
                    String message = new StringBuilder(46).append("Failed writing ").append(c).append(" at index ").append(outIndex).toString();
                    throw new ArrayIndexOutOfBoundsException(message);
                }
            }
            return (int)outIndex;
        }
        else
        {
            char c = in.charAt(inLength - 1);
            String message = new StringBuilder(37).append("Failed writing ").append(c).append(" at index ").append(offset + length).toString();
            throw new ArrayIndexOutOfBoundsException(message);
        }
    }

    /**
     * Packs an unfinished sequence into a state. offset is how many bytes after the lead are
     * available at index, from 0 to 2; any other count throws AssertionError.
     */
    public static int incompleteStateFor(byte[] bytes, int state, long index, int offset)
    {
        int count;
        byte c1;
        byte c2;
        switch (offset)
        {
            case 0:
                count = state;
                // A lone lead above -12 (0xF4) cannot start a valid sequence, so it gives -1.
                return count > -12 ? -1 : count;
            case 1:
                c1 = MemoryAccess.getByte(bytes, index);
                // XOR with the shifted second byte stores it so that ~(state >> 8) in encodeRange
                // recovers it.
                if (state <= -12 && c1 <= -65)
                    count = state ^ c1 << 8;
                else
                    count = -1;
                return count;
            case 2:
                c1 = MemoryAccess.getByte(bytes, index);
                c2 = MemoryAccess.getByte(bytes, index + 1L);
                return Utf8Util.incompleteState(state, c1, c2);
            default:
                throw new AssertionError();
        }
    }
}
