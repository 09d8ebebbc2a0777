/*
 * Turns the payload of one barcode bit-stream segment into text appended to a StringBuilder, with
 * one method per segment mode. Each method checks that enough bits remain before reading. It
 * throws the shared CachedException when bits run short, a decoded value is out of range, or the
 * Java charset is unsupported. Numeric and alphanumeric modes both map values through the
 * 45-character table. Byte mode also records the raw bytes in byteSegments; without an ECI charset
 * or a hint, it guesses the charset from the bytes.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;
import com.google.zxing.DecodeHintType;
import com.google.zxing.common.CharacterSetECI;

/**
 * Decodes numeric, alphanumeric, byte, Kanji and Hanzi segments read from a bit buffer.
 */
public final class SegmentDecoder {
    /**
     * A character's index is its value: digits take 0 to 9, letters 10 to 35, then space and the
     * symbols, which is why numeric mode can reuse this table.
     */
    public static final char[] ALPHANUMERIC_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".toCharArray();

    /**
     * Two characters are packed as 45*first + second in 11 bits, e.g. "AC" is 10*45+12 = 462; a
     * lone last character takes 6 bits. Any quotient or value of 45 or more throws in
     * toAlphanumericChar.
     */
    public static void decodeAlphanumeric(BitBuffer source, StringBuilder result, int count, boolean fc1InEffect)  throws CachedException
    {
        // Despite its name, this is the character offset where this call's output begins, so the
        // FNC1 pass below leaves earlier text in the builder untouched.
        int bitOffset = result.length();
        // Read two characters at a time
        while (count > 1) {
            if (source.remainingBits() < 11) {
                throw CachedException.getInstance();
            }
            int nextTwoCharsBits = source.readBits(11);
            result.append(toAlphanumericChar(nextTwoCharsBits / 45));
            result.append(toAlphanumericChar(nextTwoCharsBits % 45));
            count -= 2;
        }
        if (count == 1) {
            // special case: one character left
            if (source.remainingBits() < 6) {
                throw CachedException.getInstance();
            }
            result.append(toAlphanumericChar(source.readBits(6)));
        }
        if (fc1InEffect) {
            // We need to massage the result a bit if in an FNC1 mode:
            for (int i = bitOffset; i < result.length(); i++) {
                // After a %% pair collapses, i moves past the kept %, so "%%%" becomes a %
                // followed by the 0x1D separator.
                if (result.charAt(i) == '%') {
                    if (i < result.length() - 1 && result.charAt(i + 1) == '%') {
                        // %% is rendered as %
                        result.deleteCharAt(i + 1);
                    } else {
                        // In alpha mode, % should be converted to FNC1 separator 0x1D
                        result.setCharAt(i, '\u001D');
                    }
                }
            }
        }
    }

    /**
     * Reads count whole bytes and decodes them with the ECI charset name if one is given, else
     * with the CHARACTER_SET hint, else with a charset guessed in one pass over the bytes.
     */
    public static void decodeBytes(BitBuffer bits,
                              StringBuilder result,
                              int count,
                              CharacterSetECI currentCharacterSetECI,
                              Collection<byte[]> byteSegments,
                              Map<DecodeHintType,?> hints) throws CachedException
    {
        if (8 * count > bits.remainingBits()) {
            throw CachedException.getInstance();
        }
        byte[] readBytes = new byte[count];
        for (int i = 0; i < count; i++) {
            readBytes[i] = (byte) bits.readBits(8);
        }
        String encoding;
        if (currentCharacterSetECI == null) {
            // No character set given: take it from the hints, or guess it from the bytes
            encoding = DefaultCharsets.defaultCharsetName;
            if ((hints != null) && hints.containsKey(DecodeHintType.CHARACTER_SET)) {
                encoding = hints.get(DecodeHintType.CHARACTER_SET).toString();
            } else {
                // Each flag stays true only while every byte so far fits that encoding; the loop
                // below stops early once all three are ruled out.
                boolean canBeIso = true;
                boolean canBeSjis = true;
                boolean canBeUtf8 = true;
                // UTF-8 byte order mark
                boolean hasUtf8Bom = count > 3 && readBytes[0] == (byte) 0xEF
                        && readBytes[1] == (byte) 0xBB && readBytes[2] == (byte) 0xBF;
                // Continuation bytes still owed by the current UTF-8 lead byte.
                int utf8BytesLeft = 0;
                int utf8TwoByteChars = 0;
                int utf8ThreeByteChars = 0;
                int utf8FourByteChars = 0;
                // Shift_JIS state: trail bytes owed, the single-byte katakana count, and the
                // longest runs of katakana and of double-byte characters.
                int sjisBytesLeft = 0;
                int sjisKatakanaChars = 0;
                int sjisKatakanaRun = 0;
                int sjisMaxKatakanaRun = 0;
                int sjisDoubleByteRun = 0;
                int sjisMaxDoubleByteRun = 0;
                // Counts ISO-8859-1 bytes 160 to 191, 215 and 247, used only by the tie-break
                // below.
                int isoHighChars = 0;
                for (int i = 0; i < count && (canBeIso || canBeSjis || canBeUtf8); i++) {
                    int value = readBytes[i] & 0xFF;
                    if (canBeUtf8) {
                        if (utf8BytesLeft > 0) {
                            // Continuation byte expected
                            if ((value & 0x80) != 0) {
                                utf8BytesLeft--;
                            } else {
                                canBeUtf8 = false;
                            }
                        } else if ((value & 0x80) != 0) {
                            // Lead byte 110xxxxx owes 1 continuation byte, 1110xxxx owes 2 and
                            // 11110xxx owes 3. 11111xxx, or a 10xxxxxx byte with nothing owed,
                            // rules out UTF-8. Continuation bytes above are tested by their top
                            // bit only.
                            if ((value & 0x40) != 0) {
                                utf8BytesLeft++;
                                if ((value & 0x20) == 0) {
                                    utf8TwoByteChars++;
                                } else {
                                    utf8BytesLeft++;
                                    if ((value & 0x10) == 0) {
                                        utf8ThreeByteChars++;
                                    } else {
                                        utf8BytesLeft++;
                                        if ((value & 8) == 0) {
                                            utf8FourByteChars++;
                                        } else {
                                            canBeUtf8 = false;
                                        }
                                    }
                                }
                            } else {
                                canBeUtf8 = false;
                            }
                        }
                    }
                    if (canBeIso) {
                        // Bytes 128 to 159 are C1 control codes, which rule out ISO-8859-1.
                        if (value > 127 && value < 160) {
                            canBeIso = false;
                        } else if (value > 159 && (value < 192 || value == 215 || value == 247)) {
                            isoHighChars++;
                        }
                    }
                    if (canBeSjis) {
                        if (sjisBytesLeft > 0) {
                            // Second byte of a double-byte character
                            if (value >= 64 && value != 127 && value <= 252) {
                                sjisBytesLeft--;
                                continue;
                            }
                        } else if (value != 128 && value != 160 && value <= 239) {
                            // Bytes 161 to 223 are single-byte katakana. Other bytes above 127
                            // (129 to 159 and 224 to 239) start a double-byte character, and ASCII
                            // bytes reset the double-byte run.
                            if (value > 160 && value < 224) {
                                // Single-byte katakana
                                sjisKatakanaChars++;
                                sjisKatakanaRun++;
                                if (sjisKatakanaRun > sjisMaxKatakanaRun) {
                                    sjisMaxKatakanaRun = sjisKatakanaRun;
                                }
                                sjisDoubleByteRun = 0;
                                continue;
                            }
                            if (value > 127) {
                                sjisBytesLeft++;
                                sjisDoubleByteRun++;
                                if (sjisDoubleByteRun > sjisMaxDoubleByteRun) {
                                    sjisMaxDoubleByteRun = sjisDoubleByteRun;
                                }
                            } else {
                                sjisDoubleByteRun = 0;
                            }
                            sjisKatakanaRun = 0;
                            continue;
                        }
                        canBeSjis = false;
                    }
                }
                // A multi-byte character cut off by the end of the data rules out that encoding.
                if (canBeUtf8 && utf8BytesLeft > 0) {
                    canBeUtf8 = false;
                }
                if (canBeSjis && sjisBytesLeft > 0) {
                    canBeSjis = false;
                }
                // Preference order: UTF-8 with a BOM or any multi-byte character. Then Shift_JIS
                // under a Japanese default charset or with a run of three katakana or double-byte
                // characters. Then a tie-break when both ISO-8859-1 and Shift_JIS still fit.
                if (canBeUtf8 && (hasUtf8Bom || utf8TwoByteChars + utf8ThreeByteChars + utf8FourByteChars > 0)) {
                    encoding = "UTF8";
                } else if (canBeSjis && (DefaultCharsets.isJapaneseCharset
                        || sjisMaxKatakanaRun >= 3 || sjisMaxDoubleByteRun >= 3)) {
                    encoding = "SJIS";
                } else if (canBeIso && canBeSjis) {
                    // Shift_JIS wins with exactly two katakana in one run, or when high ISO
                    // characters make up at least a tenth of the bytes, e.g. 2 of 20. With count 0
                    // the test 0 >= 0 picks SJIS, which still yields an empty string.
                    if (sjisMaxKatakanaRun == 2 && sjisKatakanaChars == 2 || isoHighChars * 10 >= count) {
                        encoding = "SJIS";
                    } else {
                        encoding = "ISO8859_1";
                    }
                } else if (canBeIso) {
                    encoding = "ISO8859_1";
                } else if (canBeSjis) {
                    encoding = "SJIS";
                } else if (canBeUtf8) {
                    encoding = "UTF8";
                } else {
                    encoding = DefaultCharsets.defaultCharsetName;
                }
            }
        } else {
            encoding = currentCharacterSetECI.name();

        }
        try {
            // On an unsupported charset the exception is mapped, and the bytes are never added to
            // byteSegments.
            result.append(new String(readBytes, encoding));
        } catch (UnsupportedEncodingException uee) {
            throw CachedException.getInstance();
        }
        byteSegments.add(readBytes);
    }

    /**
     * Each character takes 13 bits as 0x60*high + low. Below 0xA00 it is offset by 0xA1A1, else by
     * 0xA6A1, e.g. 97 gives 0x0101, which becomes bytes A2 A2 in GB2312.
     */
    public static void decodeHanzi(BitBuffer bits, StringBuilder result, int count) throws CachedException
    {
        if (13 * count > bits.remainingBits()) {
            throw CachedException.getInstance();
        }
        // Two output bytes per character, high byte first, decoded as GB2312 only after every
        // character has been read.
        byte[] h = new byte[2 * count];
        int offset = 0;
        while (count > 0) {
            // Each 13 bits encodes a 2-byte character
            int twoBytes = bits.readBits(13);
            int assembledTwoBytes = ((twoBytes / 0x060) << 8) | (twoBytes % 0x060);
            if (assembledTwoBytes < 0x00A00) {
                assembledTwoBytes += 0x0A1A1;
            } else {
                assembledTwoBytes += 0x0A6A1;
            }
            h[offset]     = (byte) ((assembledTwoBytes >> 8) & 0xFF);
            h[offset + 1] = (byte) (assembledTwoBytes & 0xFF);
            offset += 2;
            count--;
        }
        try {
            result.append(new String(h, "GB2312"));
        } catch (UnsupportedEncodingException uee) {
            throw CachedException.getInstance();
        }
    }

    public static void decodeKanji(BitBuffer bits, StringBuilder result, int count) throws CachedException
    {
        // Each character will require 2 bytes. Read the characters as 2-byte pairs
        // and decode as Shift_JIS afterwards
        if (13 * count > bits.remainingBits()) {
            throw CachedException.getInstance();
        }
        byte[] h = new byte[2 * count];
        int offset = 0;
        while (count > 0) {
            // Each 13 bits encodes a 2-byte character
            int twoBytes = bits.readBits(13);
            // Packs 0xC0 units per high byte. Value 0 becomes 0x8140 (bytes 81 40). 0x1740 gives
            // 0x1F00, which is not below 0x1F00, so it becomes 0xE040.
            int assembledTwoBytes = ((twoBytes / 0x0C0) << 8) | (twoBytes % 0x0C0);
            if (assembledTwoBytes < 0x01F00) {
                assembledTwoBytes += 0x08140;
            } else {
                assembledTwoBytes += 0x0C140;
            }
            h[offset]     = (byte) (assembledTwoBytes >> 8);
            h[offset + 1] = (byte) assembledTwoBytes;
            offset += 2;
            count--;
        }
        try {
            result.append(new String(h, "SJIS"));
        } catch (UnsupportedEncodingException uee) {
            throw CachedException.getInstance();
        }
    }

    /**
     * Three digits take 10 bits, a leftover pair 7 bits and a single digit 4 bits, so 8 digits
     * need 10+10+7 = 27 bits. Group values of 1000, 100 or 10 and above throw.
     */
    public static void decodeNumeric(BitBuffer bits, StringBuilder result, int count) throws CachedException
    {
        while (count >= 3) {
            // Each 10 bits encodes three digits
            if (bits.remainingBits() < 10) {
                throw CachedException.getInstance();
            }
            int threeDigitsBits = bits.readBits(10);
            if (threeDigitsBits >= 1000) {
                throw CachedException.getInstance();
            }
            result.append(toAlphanumericChar(threeDigitsBits / 100));
            result.append(toAlphanumericChar((threeDigitsBits / 10) % 10));
            result.append(toAlphanumericChar(threeDigitsBits % 10));
            count -= 3;
        }
        if (count == 2) {
            // Two digits left over to read, encoded in 7 bits
            if (bits.remainingBits() < 7) {
                throw CachedException.getInstance();
            }
            int twoDigitsBits = bits.readBits(7);
            if (twoDigitsBits >= 100) {
                throw CachedException.getInstance();
            }
            result.append(toAlphanumericChar(twoDigitsBits / 10));
            result.append(toAlphanumericChar(twoDigitsBits % 10));
        } else if (count == 1) {
            // One digit left over to read
            if (bits.remainingBits() < 4) {
                throw CachedException.getInstance();
            }
            int digitBits = bits.readBits(4);
            if (digitBits >= 10) {
                throw CachedException.getInstance();
            }
            result.append(toAlphanumericChar(digitBits));
        }
    }

    /**
     * Throws for any value of 45 or more, the table's length.
     */
    public static char toAlphanumericChar(int value) throws CachedException
    {
        if (value >= ALPHANUMERIC_CHARS.length) {
            throw CachedException.getInstance();
        }
        return ALPHANUMERIC_CHARS[value];
    }
}
