package com.dortatra.wcl.sdk.mms.util;

import android.util.Base64;

import com.dortatra.wcl.util.MutableBoolean;

import java.io.UnsupportedEncodingException;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import unnamed.Base64Util;
import unnamed.QuotedPrintableUtil;

/**
 * Implementation of utilities for MIME data processing.
 */
public class MimeUtils {
    /**
     * Decodes the given string (if necessary) using "encoded-word" syntax of
     * RFC 2047: <code>=?&lt;charset&gt;?&lt;encoding&gt;?&lt;content&gt;?=</code>
     *
     * @param input An array of bytes representing the string that's potentially
     * encoded data.
     * @param encodingDetected Whether or not any encoding was detected.
     * @return The data, possibly decoded.
     * @throws IndexOutOfBoundsException
     * @throws UnsupportedEncodingException
     */
    public static byte[] decode(final byte[] input, MutableBoolean encodingDetected)
        throws IndexOutOfBoundsException, UnsupportedEncodingException {
        String ret;
        encodingDetected.value = false;

        if (input == null) {
            return null;
        }

        ret = new String(input);

        if (ret.contains("=?") == false) {
            return input;
        }

        //
        // For ease of processing, let's unfold an overly-long header
        //
        if (ret.length() > 75) {
            ret = unfold(ret);
        }

        int startPosition = 0;
        int currentPosition = 0;
        StringBuilder sb = new StringBuilder();
        boolean previousBlockWasDecoded = false;

        while ((currentPosition = ret.indexOf("=?", startPosition)) != -1) {
            int encodingTypePosition;
            int encodedDataPosition;
            int endPosition;
            String charset;
            String whiteSpaceBefore;

            // An incomplete word ends the scan, and the rest is appended unchanged.
            if ((encodingTypePosition = ret.indexOf('?', currentPosition + 2)) == -1)
                break;

            if ((encodedDataPosition = ret.indexOf('?', encodingTypePosition + 1)) == -1)
                break;

            if ((endPosition = ret.indexOf("?=", encodedDataPosition + 1)) == -1)
                break;

            endPosition += 2;
            // whiteSpaceBefore holds the literal text since the previous word, whitespace or not.
            charset = ret.substring(startPosition, currentPosition);
            whiteSpaceBefore = charset;
            charset = decodeEncodedWord(ret, currentPosition, endPosition);
            if (charset == null) {
                sb.append(whiteSpaceBefore);
                sb.append(ret.substring(currentPosition, endPosition));
            } else {
                // Whitespace between two adjacent decoded words is dropped, so "=?utf-8?Q?a?=
                // =?utf-8?Q?b?=" becomes "ab". Other gap text is kept, and so is any gap after a
                // word that was not decoded.
                if (previousBlockWasDecoded == false || isWhitespace(whiteSpaceBefore) == false) {
                    sb.append(whiteSpaceBefore);
                }
                sb.append(charset);
            }
            previousBlockWasDecoded = (charset != null);
            startPosition = endPosition;
        }
        // startPosition stays 0 only when no complete encoded word exists, and the same array is
        // returned. Otherwise encodingDetected is set even if every word was kept verbatim.
        if (startPosition == 0) {
            return input;
        } else {
            // Append rest of data
            encodingDetected.value = true;
            sb.append(ret.substring(startPosition));
            return sb.toString().getBytes();
        }
    }

    /**
     * Decodes data in "encoded-word" syntax of RFC 2047:
     * <code>=?&lt;charset&gt;?&lt;encoding&gt;?&lt;content&gt;?=</code>
     *
     * @param encodedString The string that's potentially encoded.
     * @param inPosition The position of this word.
     * @param outPosition The position of the first byte that isn't a part of this word.
     * @return A string where the data has possibly been decoded.
     * @throws UnsupportedEncodingException
     * @throws IndexOutOfBoundsException
     */
    private static String decodeEncodedWord(final String encodedString,
        final int inPosition,
        final int outPosition)
        throws IndexOutOfBoundsException, UnsupportedEncodingException {
        int charsetPosition;
        int encodingTypePosition;

        // Neither separator may be the '?' of the closing "?=". Only Q and B are decoded,
        // case-insensitively. Any other encoding gives null. An unknown charset makes new String
        // throw UnsupportedEncodingException out of decode.
        if ((charsetPosition = encodedString.indexOf('?', inPosition + 2)) != -1
            && charsetPosition != outPosition - 2
            && (encodingTypePosition = encodedString.indexOf('?', charsetPosition + 1)) != -1
            && encodingTypePosition != outPosition - 2) {
            String charset = encodedString.substring(inPosition + 2, charsetPosition);
            String encodingType = encodedString.substring(charsetPosition + 1,
                encodingTypePosition);
            String encodedData = encodedString.substring(encodingTypePosition + 1,
                outPosition - 2);

            if ("Q".equalsIgnoreCase(encodingType)) {
                byte[] temp = encodedData.getBytes();
                byte[] finalData = QuotedPrintableUtil.decodeQuotedPrintable(temp);
                return new String(finalData, charset);

            } else if ("B".equalsIgnoreCase(encodingType)) {
                byte[] temp = encodedData.getBytes();
                byte[] finalData = Base64Util.decodeBase64(temp);
                return new String(finalData, charset);
            }
        }
        return null;
    }

    /**
     * Determines whether or not encoding the given string will be necessary.
     *
     * @param text The string that is potentially in need of encoding.
     * @return Whether or not encoding will be necessary.
     * @throws IllegalArgumentException If the input is null.
     */
    public static boolean requiresEncoding(String text) throws IllegalArgumentException {
        if (text == null) {
            throw new IllegalArgumentException("string must not be null");
        }
        boolean needEncoding = true;

        try {
            Charset iso_8559_1 = Charset.forName("iso-8859-1");
            CharsetEncoder encoder = iso_8559_1.newEncoder();
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            encoder.onUnmappableCharacter(CodingErrorAction.REPORT);
            CharBuffer cb = CharBuffer.wrap(text);
            encoder.encode(cb);
            needEncoding = false;
        } catch (CharacterCodingException ignored) {
        }

        // Even when the string fits ISO-8859-1, control characters need encoding.
        if (needEncoding == false) {
            byte[] bytes = text.getBytes();
            int bytesCount = bytes.length;
            for (int i = 0; i < bytesCount; ++i) {
                byte b = bytes[i];
                // Java bytes are signed, so non-ASCII bytes are negative and skip this test. Only
                // 0-31 and 127, tab, CR and LF included, force encoding.
                if (b >= 0 && b <= 31 || b == 127) {
                    needEncoding = true;
                    break;
                }
            }
        }
        return needEncoding;
    }

    /**
     * Encodes the given string using "encoded-word" syntax of RFC 2047:
     * <code>=?&lt;charset&gt;?&lt;encoding&gt;?&lt;content&gt;?=</code>
     *
     * The only encoding system supported is Base64.
     *
     * @param charset The charset scheme in which to encode.
     * @param input The string to encode.
     * @return The newly encoded string.
     * @throws IllegalArgumentException If either <em>input</em> or <em>charset</em> is
     * null.
     * @throws IndexOutOfBoundsException
     */
    public static String encodeBase64(final String charset, final String input)
        throws IllegalArgumentException, IndexOutOfBoundsException {
        if (charset == null) {
            throw new IllegalArgumentException("charset must not be null");
        }

        if (input == null) {
            throw new IllegalArgumentException("text must not be null");
        }

        String ret = "=?" + charset + "?B?" + new String(Base64.encode(input.getBytes(Charset.forName(charset)),
            Base64.NO_WRAP)) + "?=";
        // Use the fold function to break the string into multiple lines when it's too long
        return ret.length() > 75 ? fold(charset, input) : ret;
    }

    /**
     * Iterates over the input string and starts a new encoded word on a new line
     * whenever the current one would exceed 75 characters.
     *
     * @param charset The charset scheme in which to encode.
     * @param input The string to encode.
     * @return The Base64 encoded string where the header has been properly folded.
     * @throws IndexOutOfBoundsException
     */
    private static String fold(final String charset,
        final String input)
        throws IndexOutOfBoundsException {
        final int maxLength = 75;
        //establish the base size of an encoded segment
        StringBuilder sb;
        char[] in = input.toCharArray();
        int lastPosition = 0; //position of the last character accepted into the current segment
        int outPosition = 0; //start of the current segment inside in

        sb = new StringBuilder();
        sb.append("=?");
        sb.append(charset);
        sb.append("?B?");

        // "=?" + "?B?" is 5 characters
        int encodedDataLength = 5 + charset.length();

        // The segment grows one character at a time, with a surrogate pair taken as one, until its
        // word would pass 75 characters. The segment up to lastPosition is then flushed and a
        // continuation word begins. The rejected character is retried there because inPosition
        // restarts at lastPosition + 1.
        for (int inPosition = 0; inPosition < in.length; inPosition = lastPosition + 1) {
            if (Character.isHighSurrogate(in[inPosition])) {
                // We don't split a surrogate pair
                if (inPosition + 1 < in.length &&
                    Character.isLowSurrogate(in[inPosition + 1])) {
                    inPosition++;
                }
            }
            int endPosition = inPosition + 1;
            String temp = input.substring(outPosition, endPosition);
            byte[] tempBytes = temp.getBytes(Charset.forName(charset));
            long tempLength = Base64Util.getEncodedLength(tempBytes.length);
            tempLength += encodedDataLength;
            //the closing "?="
            tempLength += 2;
            if (tempLength > maxLength) {
                String data = input.substring(outPosition, lastPosition + 1);
                byte[] dataBytes = data.getBytes(Charset.forName(charset));
                sb.append(new String(Base64.encode(dataBytes, Base64.NO_WRAP)));
                sb.append("?=");
                sb.append("\r\n =?");
                sb.append(charset);
                sb.append("?B?");

                outPosition = lastPosition + 1;
                //reset encodedDataLength, counting the leading space of the folded line
                encodedDataLength = 6 + charset.length();
            } else {
                // The last segment is written only here. An overflowing final character is retried
                // in a fresh segment.
                if (inPosition == in.length - 1) {
                    String data = input.substring(outPosition, endPosition);
                    byte[] dataBytes = data.getBytes(Charset.forName(charset));
                    sb.append(new String(Base64.encode(dataBytes, Base64.NO_WRAP)));
                    sb.append("?=");
                }
                lastPosition = inPosition;
            }
        }
        return sb.toString();
    }

    /**
     * Unfolds a header by removing CRLF followed by a space or tab.
     */
    private static String unfold(String in) {
        // The space or tab goes with the CRLF, so folded words join directly.
        String out = in;
        out = out.replaceAll("\r\n ", "");
        out = out.replaceAll("\r\n\t", "");
        return out;
    }

    private static boolean isWhitespace(final char charToCheck) {
        return charToCheck == ' ' ||
            charToCheck == '\t' ||
            charToCheck == '\r' ||
            charToCheck == '\n';
    }

    /**
     * An empty string counts as whitespace.
     */
    private static boolean isWhitespace(final String stringToCheck)
        throws IllegalArgumentException {
        if (stringToCheck == null) {
            throw new IllegalArgumentException("string may not be null");
        }

        int length = stringToCheck.length();
        for (int index = 0; index < length; index++) {
            if (isWhitespace(stringToCheck.charAt(index)) == false) {
                return false;
            }
        }
        return true;
    }

}
