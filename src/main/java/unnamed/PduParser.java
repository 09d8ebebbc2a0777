/*
 * Decodes a PDU byte array. The header fields go into a CommandHeader, and for message types 128
 * and 132 the body goes into an EntryRegistry. The results are then wrapped in the class for the
 * message type. Every read goes through readByte or peekByte over one forward-only stream.
 * readByte throws IllegalStateException at the end of data, and parse() catches that from the
 * header and part reads and returns null. Length-bounded values are handled by computing their end
 * as a count of bytes left (available() minus length) and calling skipTo afterwards, so unread
 * trailing bytes inside a value are dropped. Parsing consumes the stream, so a parser instance is
 * used once. The content-type parameters start and type are kept in fields for the caller to read
 * after parse().
 */
package unnamed;

import android.util.Pair;

import com.dortatra.wcl.ReportManagerAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Reads an MMS PDU in the binary encoding of the OMA MMS encapsulation (WAP-209/WSP): the header
 * fields into a CommandHeader and, for m-send-req and m-retrieve-conf, the multipart body into an
 * EntryRegistry. parse() gives the PDU class of the message type, or null for a PDU it can't read.
 */
public class PduParser {

    private static final String TAG = "COMLib.PduParser";

    /** WSP well-known content types (WAP-230 assigned numbers), by their number. */
    static final String[] CONTENT_TYPES = {
            "*/*", "text/*", "text/html", "text/plain", "text/x-hdml", "text/x-ttml", "text/x-vCalendar",
            "text/x-vCard", "text/vnd.wap.wml", "text/vnd.wap.wmlscript", "text/vnd.wap.wta-event",
            "multipart/*", "multipart/mixed", "multipart/form-data", "multipart/byterantes",
            "multipart/alternative", "application/*", "application/java-vm",
            "application/x-www-form-urlencoded", "application/x-hdmlc", "application/vnd.wap.wmlc",
            "application/vnd.wap.wmlscriptc", "application/vnd.wap.wta-eventc", "application/vnd.wap.uaprof",
            "application/vnd.wap.wtls-ca-certificate", "application/vnd.wap.wtls-user-certificate",
            "application/x-x509-ca-cert", "application/x-x509-user-cert", "image/*", "image/gif",
            "image/jpeg", "image/tiff", "image/png", "image/vnd.wap.wbmp", "application/vnd.wap.multipart.*",
            "application/vnd.wap.multipart.mixed", "application/vnd.wap.multipart.form-data",
            "application/vnd.wap.multipart.byteranges", "application/vnd.wap.multipart.alternative",
            "application/xml", "text/xml", "application/vnd.wap.wbxml", "application/x-x968-cross-cert",
            "application/x-x968-ca-cert", "application/x-x968-user-cert", "text/vnd.wap.si",
            "application/vnd.wap.sic", "text/vnd.wap.sl", "application/vnd.wap.slc", "text/vnd.wap.co",
            "application/vnd.wap.coc", "application/vnd.wap.multipart.related", "application/vnd.wap.sia",
            "text/vnd.wap.connectivity-xml", "application/vnd.wap.connectivity-wbxml",
            "application/pkcs7-mime", "application/vnd.wap.hashed-certificate",
            "application/vnd.wap.signed-certificate", "application/vnd.wap.cert-response",
            "application/xhtml+xml", "application/wml+xml", "text/css", "application/vnd.wap.mms-message"};

    /** Part header fields (WSP header field names with the high bit set). */
    static final int PART_CONTENT_LOCATION = 0x8E;
    /**
     * Part header field codes; each _14 constant is a second code handled exactly like its partner
     * in parseParts.
     */
    static final int PART_CONTENT_ID = 0xC0;
    static final int PART_CONTENT_DISPOSITION = 0xAE;
    static final int PART_CONTENT_DISPOSITION_14 = 0xC5;
    static final int PART_CONTENT_TRANSFER_ENCODING = 0xC8;

    /** Content-type parameters (WSP well-known parameters). */
    static final int PARAM_CHARSET = 0x01;
    /**
     * readContentType masks the parameter byte with 0x7F before comparing, so these codes are kept
     * without the high bit; PduComposer ORs it back in.
     */
    static final int PARAM_TYPE = 0x09;
    static final int PARAM_NAME = 0x05;
    static final int PARAM_FILENAME = 0x06;
    static final int PARAM_START = 0x0A;
    static final int PARAM_NAME_14 = 0x17;
    static final int PARAM_FILENAME_14 = 0x18;
    static final int PARAM_START_14 = 0x19;

    /**
     * Only moves forward; peekByte is the one place that marks and resets it.
     */
    private final ByteArrayInputStream stream;
    private CommandHeader headers;
    /**
     * Stays null for message types without a body.
     */
    private EntryRegistry body;
    /** Parameters of the message content type: start and type of a multipart/related body. */
    private byte[] start;
    private byte[] relatedType;

    public PduParser(byte[] pduData) {
        // Null input is treated as an empty PDU.
        stream = new ByteArrayInputStream(pduData == null ? new byte[0] : pduData);
    }

    /**
     * The PDU of the message type: SendReq (128), ResponseMessage (129), NotificationIndication
     * (130), NotifyRespPdu (131), CardCommand (132), PduMessage (133), SecureMessage (134),
     * ContactRecordEncoder (135), DataValueHolder (136); null for a malformed PDU or another type.
     */
    public SettingsWrapper parse() {
        try {
            // Any RuntimeException here, such as running out of bytes, is logged and turned into a
            // null result.
            headers = parseHeaders();
        } catch (RuntimeException e) {
            ReportManagerAPI.error(TAG, "parse | malformed headers", e);
            return null;
        }
        // A null header set means the first byte was not the message type.
        if (headers == null) {
            return null;
        }
        int messageType = headers.getOctet(CommandHeader.MESSAGE_TYPE);
        // Only these two types carry a body.
        if (messageType == 128 || messageType == 132) {
            byte[] contentType = headers.getTextString(CommandHeader.CONTENT_TYPE);
            // A missing content type becomes "" and so takes the single-part branch.
            String type = contentType == null ? "" : new String(contentType);
            // For example "application/vnd.wap.multipart.related" goes to parseParts, while
            // "text/plain" becomes one part.
            if (type.startsWith("application/vnd.wap.multipart.") || type.startsWith("multipart/")) {
                try {
                    body = parseParts();
                } catch (RuntimeException e) {
                    ReportManagerAPI.error(TAG, "parse | malformed body", e);
                    return null;
                }
            } else {
                // a single-part message: the rest of the PDU is the content
                body = new EntryRegistry();
                SharedEntry part = new SharedEntry();
                part.setContentType(contentType);
                // available() on a ByteArrayInputStream is the exact count of bytes left, so the
                // part takes the whole remainder.
                part.setData(readBytes(stream.available()));
                body.register(part);
            }
            // parseParts returns null when a part's content type is longer than its declared
            // header length.
            if (body == null) {
                return null;
            }
        }
        // Types other than 128 and 132 get the headers only.
        switch (messageType) {
            case 128:
                return new SendReq(headers, body);
            case 129:
                return new ResponseMessage(headers);
            case 130:
                return new NotificationIndication(headers);
            case 131:
                return new NotifyRespPdu(headers);
            case 132:
                return new CardCommand(headers, body);
            case 133:
                return new PduMessage(headers);
            case 134:
                return new SecureMessage(headers);
            case 135:
                return new ContactRecordEncoder(headers);
            case 136:
                return new DataValueHolder(headers);
            default:
                ReportManagerAPI.warn(TAG, "parse | unsupported message type " + messageType);
                return null;
        }
    }

    /** Parameters of the message's content type, read with the headers. */
    public byte[] getStart() {
        return start;
    }

    public byte[] getRelatedType() {
        return relatedType;
    }

    private CommandHeader parseHeaders() {
        CommandHeader result = new CommandHeader();
        // The first byte must be the message type; PduComposer always writes it first.
        boolean first = true;
        while (stream.available() > 0) {
            int field = readByte();
            if (first && field != CommandHeader.MESSAGE_TYPE) {
                ReportManagerAPI.warn(TAG, "parseHeaders | the PDU does not start with the message type");
                return null;
            }
            first = false;
            try {
                switch (field) {
                    case CommandHeader.MESSAGE_TYPE:
                    case CommandHeader.DELIVERY_REPORT:
                    case CommandHeader.PRIORITY:
                    case CommandHeader.READ_REPORT:
                    case CommandHeader.REPORT_ALLOWED:
                    case CommandHeader.RESPONSE_STATUS:
                    case CommandHeader.SENDER_VISIBILITY:
                    case CommandHeader.STATUS:
                    case CommandHeader.RETRIEVE_STATUS:
                    case CommandHeader.READ_STATUS:
                    case CommandHeader.CONTENT_CLASS:
                        // Stored as read, high bit included; only the version is masked below.
                        result.setOctet(readByte(), field);
                        break;
                    case CommandHeader.MMS_VERSION:
                        // For example 0x92 is stored as 0x12.
                        result.setOctet(readByte() & 0x7F, field);
                        break;
                    case CommandHeader.DATE:
                    case CommandHeader.MESSAGE_SIZE:
                        result.setLongInteger(readLongInteger(), field);
                        break;
                    case CommandHeader.CONTENT_LOCATION:
                    case CommandHeader.MESSAGE_ID:
                    case CommandHeader.TRANSACTION_ID:
                        result.setTextString(readTextString(), field);
                        break;
                    case CommandHeader.MESSAGE_CLASS:
                        result.setTextString(readMessageClass(), field);
                        break;
                    case CommandHeader.SUBJECT:
                    case CommandHeader.RESPONSE_TEXT:
                    case CommandHeader.RETRIEVE_TEXT: {
                        // A repeated single-value field overwrites the earlier one, while the list
                        // fields below append each occurrence.
                        EncodedStringValue value = readEncodedStringValue();
                        if (value != null) {
                            result.setEncodedStringValue(value, field);
                        }
                        break;
                    }
                    case CommandHeader.TO:
                    case CommandHeader.CC:
                    case CommandHeader.BCC: {
                        EncodedStringValue value = readEncodedStringValue();
                        if (value != null) {
                            result.appendEncodedStringValue(value, field);
                        }
                        break;
                    }
                    case CommandHeader.FROM: {
                        int length = readValueLength();
                        // The end is a count of bytes left, for example 50 left with a length of
                        // 10 gives 40, and skipTo(40) drops any unread tail of the value.
                        int end = stream.available() - length;
                        int token = peekByte();
                        // 0x80 means an address follows; any other token is stored as the
                        // insert-address-token text.
                        if (token == 0x80) {
                            readByte();
                            EncodedStringValue from = readEncodedStringValue();
                            if (from != null) {
                                result.setEncodedStringValue(from, field);
                            }
                        } else {
                            // insert-address-token: the network fills the sender in
                            result.setEncodedStringValue(new EncodedStringValue("insert-address-token".getBytes()), field);
                        }
                        skipTo(end);
                        break;
                    }
                    case CommandHeader.EXPIRY:
                    case CommandHeader.DELIVERY_TIME: {
                        int length = readValueLength();
                        int end = stream.available() - length;
                        // Stored as a Pair of token and seconds, the same shape PduComposer
                        // expects.
                        int token = readByte();
                        long seconds = readLongInteger();
                        result.setObject(new Pair<>(token, seconds), field);
                        skipTo(end);
                        break;
                    }
                    case CommandHeader.CONTENT_TYPE:
                        // Returning here leaves the stream at the first body byte, so nothing
                        // after the content type is read as a header.
                        result.setTextString(readContentType(null), field);
                        // the content type is the last header field
                        return result;
                    default:
                        // An unknown field is skipped by the form of its value, so later known
                        // fields are still read.
                        skipUnknownValue();
                        break;
                }
            } catch (SettingException e) {
                ReportManagerAPI.warn(TAG, "parseHeaders | invalid field " + field);
            }
        }
        // Running out of bytes without a content type still returns the headers read so far.
        return result;
    }

    private EntryRegistry parseParts() {
        // Part layout: a uintvar count, then per part the header length, the data length, the
        // headers and the data.
        int count = readUintvar();
        EntryRegistry parts = new EntryRegistry();
        for (int i = 0; i < count; i++) {
            int headersLength = readUintvar();
            int dataLength = readUintvar();
            // Kept as bytes left, like every end in this class.
            int headersEnd = stream.available() - headersLength;
            SharedEntry part = new SharedEntry();
            // The bytes consumed by the content type are measured and checked against the declared
            // header length.
            int typeStart = stream.available();
            part.setContentType(readContentType(part));
            int typeLength = typeStart - stream.available();
            if (typeLength > headersLength) {
                return null;
            }
            // Reads header fields until only headersEnd bytes are left.
            while (stream.available() > headersEnd) {
                int field = readByte();
                switch (field) {
                    case PART_CONTENT_LOCATION:
                        part.setContentLocation(readTextString());
                        break;
                    case PART_CONTENT_ID:
                        part.setContentId(readTextString());
                        break;
                    case PART_CONTENT_DISPOSITION:
                    case PART_CONTENT_DISPOSITION_14: {
                        int length = readValueLength();
                        int end = stream.available() - length;
                        int value = readByte();
                        // 0x80 is form-data, 0x81 is attachment, and any other value is inline.
                        part.setContentDisposition(value == 0x80 ? "form-data".getBytes()
                                : value == 0x81 ? "attachment".getBytes() : "inline".getBytes());
                        // Each parameter is read as a code byte then a text, and only the filename
                        // is kept.
                        while (stream.available() > end) {
                            int param = readByte() & 0x7F;
                            byte[] text = readTextString();
                            if (param == PARAM_FILENAME || param == PARAM_FILENAME_14) {
                                part.setFilename(text);
                            }
                        }
                        break;
                    }
                    case PART_CONTENT_TRANSFER_ENCODING:
                        part.setContentTransferEncoding(readTextString());
                        break;
                    default:
                        // A field byte without the high bit starts a text header name: the rest of
                        // the name is read up to its 0, then its value as text.
                        if ((field & 0x80) == 0) {
                            // an application header: the rest of its name, then its value, both texts
                            while (field > 0) {
                                field = readByte();
                            }
                            readTextString();
                        } else {
                            skipUnknownValue();
                        }
                        break;
                }
            }
            // This drops unread header bytes; if the reads went past headersEnd it skips nothing.
            skipTo(headersEnd);
            // readBytes throws when dataLength exceeds what is left, and parse() turns that into
            // null.
            part.setData(readBytes(dataLength));
            parts.register(part);
        }
        return parts;
    }

    /**
     * A content type with its parameters: the charset, name and filename go into the part (when
     * given), start and type of the message's own content type are kept here.
     */
    private byte[] readContentType(SharedEntry part) {
        // Three forms by first byte: 0x80 or more is a well-known number (for example 0xA3 gives
        // index 35, application/vnd.wap.multipart.mixed), 0x20 to 0x7F is text with no parameters,
        // and below that is the length-prefixed general form. At the end of data peekByte gives
        // -1, and readValueLength then throws.
        int first = peekByte();
        if (first >= 0x80) {
            return wellKnownType(readByte() & 0x7F);
        }
        if (first >= 0x20) {
            return readTextString();
        }
        int length = readValueLength();
        int end = stream.available() - length;
        byte[] type;
        int media = peekByte();
        if (media >= 0x80) {
            type = wellKnownType(readByte() & 0x7F);
        } else if (media >= 0x20) {
            type = readTextString();
        } else {
            // A media byte below 0x20 starts a long integer holding the type number.
            type = wellKnownType((int) readLongInteger());
        }
        while (stream.available() > end) {
            int param = readByte() & 0x7F;
            switch (param) {
                case PARAM_CHARSET: {
                    // The charset is a short or long integer, cut to an int.
                    int charset = (int) readIntegerValue();
                    if (part != null) {
                        part.setCharset(charset);
                    }
                    break;
                }
                case PARAM_NAME:
                case PARAM_NAME_14: {
                    byte[] name = readTextString();
                    if (part != null) {
                        part.setName(name);
                    }
                    break;
                }
                case PARAM_FILENAME:
                case PARAM_FILENAME_14: {
                    byte[] name = readTextString();
                    if (part != null) {
                        part.setFilename(name);
                    }
                    break;
                }
                case PARAM_START:
                case PARAM_START_14: {
                    byte[] text = readTextString();
                    // A part never sets start; only the message's own content type, read with a
                    // null part, does.
                    if (part == null) {
                        start = text;
                    }
                    break;
                }
                case PARAM_TYPE: {
                    int value = peekByte();
                    // The related type is a well-known number or text.
                    byte[] related = value >= 0x80 ? wellKnownType(readByte() & 0x7F) : readTextString();
                    if (part == null) {
                        relatedType = related;
                    }
                    break;
                }
                default:
                    // Unknown parameters are skipped by their value form.
                    skipUnknownValue();
                    break;
            }
        }
        // Drops any bytes of the value that the parameter loop left unread.
        skipTo(end);
        return type;
    }

    private static byte[] wellKnownType(int number) {
        return number >= 0 && number < CONTENT_TYPES.length ? CONTENT_TYPES[number].getBytes() : "*/*".getBytes();
    }

    private byte[] readMessageClass() {
        int value = peekByte();
        if (value >= 0x80) {
            readByte();
            // 0x80 and any unlisted short value give "personal"; the others match PduComposer's
            // list positions.
            switch (value) {
                case 0x81:
                    return "advertisement".getBytes();
                case 0x82:
                    return "informational".getBytes();
                case 0x83:
                    return "auto".getBytes();
                default:
                    return "personal".getBytes();
            }
        }
        return readTextString();
    }

    /**
     * Text-string, or Value-length Char-set Text-string.
     */
    private EncodedStringValue readEncodedStringValue() {
        int first = peekByte();
        // A first byte below 0x20 starts the charset form; -1 at the end of data falls through to
        // readTextString, which throws.
        if (first < 0x20 && first >= 0) {
            int length = readValueLength();
            int end = stream.available() - length;
            int charset = (int) readIntegerValue();
            byte[] text = readTextString();
            skipTo(end);
            return new EncodedStringValue(charset, text);
        }
        // Without a charset, only the text is kept.
        return new EncodedStringValue(readTextString());
    }

    /** A null-terminated text; a leading quote (0x7F) or "\"" marker is dropped. */
    private byte[] readTextString() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b = readByte();
        // For example 7F 41 00 gives "A"; PduComposer writes 0x7F before high texts and a quote
        // before content ids.
        if (b == 0x7F || b == '"') {
            b = readByte();
        }
        // Stops at the 0 terminator; at the end of data readByte throws instead of returning
        // partial text.
        while (b > 0) {
            out.write(b);
            b = readByte();
        }
        return out.toByteArray();
    }

    /** Short-integer (one octet, high bit set) or Long-integer. */
    private long readIntegerValue() {
        int first = peekByte();
        if (first >= 0x80) {
            // For example 0x83 gives 3.
            return readByte() & 0x7F;
        }
        return readLongInteger();
    }

    /** Short-length (up to 30 octets) followed by a big-endian integer. */
    private long readLongInteger() {
        int count = readByte();
        // At most 30 octets; for example 02 01 2C gives 300.
        if (count > 30) {
            throw new IllegalStateException("long integer of " + count + " octets");
        }
        long value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 8) | readByte();
        }
        return value;
    }

    private int readValueLength() {
        int first = readByte();
        // 0 to 30 is the length itself, 31 means a uintvar follows, and 32 or more is rejected.
        if (first < 31) {
            return first;
        }
        if (first == 31) {
            return readUintvar();
        }
        throw new IllegalStateException("invalid value length " + first);
    }

    private int readUintvar() {
        int value = 0;
        int b;
        do {
            b = readByte();
            // For example 82 2C gives (2 << 7) | 44 = 300; a byte without the high bit ends the
            // value.
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return value;
    }

    /** Skips a value of an unknown field by its form: value-length, short integer or text. */
    private void skipUnknownValue() {
        int first = peekByte();
        // At the end of data there is nothing to skip.
        if (first < 0) {
            return;
        }
        // 31 or less is a length-prefixed value, 0x80 or more is a one-byte short integer, and the
        // rest is a 0-terminated text.
        if (first <= 31) {
            int length = readValueLength();
            readBytes(length);
        } else if (first >= 0x80) {
            readByte();
        } else {
            readTextString();
        }
    }

    private int peekByte() {
        // mark and reset leave the position unchanged; the result is -1 at the end of data.
        stream.mark(1);
        int b = stream.read();
        stream.reset();
        return b;
    }

    private int readByte() {
        int b = stream.read();
        // This throw is what parse() catches for truncated input.
        if (b < 0) {
            throw new IllegalStateException("unexpected end of PDU");
        }
        return b;
    }

    private byte[] readBytes(int count) {
        // Rejects negative counts and counts beyond the data before allocating.
        if (count < 0 || count > stream.available()) {
            throw new IllegalStateException("unexpected end of PDU");
        }
        byte[] data = new byte[count];
        stream.read(data, 0, count);
        return data;
    }

    /** Moves on until the given number of bytes is left. */
    private void skipTo(int remaining) {
        // Skips only forward; if the position is already past the target, nothing happens.
        int skip = stream.available() - remaining;
        if (skip > 0) {
            stream.skip(skip);
        }
    }
}
