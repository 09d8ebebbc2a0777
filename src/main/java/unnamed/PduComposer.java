/*
 * Encodes a SettingsWrapper into bytes laid out the way PduParser reads them. make() writes the
 * message type, transaction id and version, then the other present fields in ascending field
 * number. The content type comes last, because the parser stops reading headers at that field.
 * When the wrapper is a RecordWrapper with a body, make() writes a part count and each part as
 * lengths, headers and data. Everything is written into one reused in-memory buffer. The static
 * helpers implement the WSP primitives (text, long integer, value length, uintvar), and the parser
 * reads each of them back.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import com.dortatra.wcl.ReportManagerAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes an MMS PDU in the binary encoding that PduParser reads: the message type, transaction id
 * and version first, the other header fields in field order, the content type last and then, for a
 * PDU with a body, its parts (data held in memory or read from the part's dataUri).
 */
public class PduComposer {

    private static final String TAG = "COMLib.PduComposer";

    private final Context context;
    private final SettingsWrapper pdu;
    /**
     * Reused across calls: make() resets it, so one composer can encode several times, but not
     * from two threads at once.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public PduComposer(Context context, SettingsWrapper pdu) {
        this.context = context;
        this.pdu = pdu;
    }

    /**
     * The encoded PDU, or null when a part's data can't be read.
     */
    public byte[] make() {
        CommandHeader headers = pdu.settings;
        out.reset();
        // These three are written first and in this fixed order; the loop below skips them so they
        // appear only once. PduParser rejects a PDU whose first byte is not the message type.
        writeField(headers, CommandHeader.MESSAGE_TYPE);
        writeField(headers, CommandHeader.TRANSACTION_ID);
        writeField(headers, CommandHeader.MMS_VERSION);
        // The fields are copied and sorted so the remaining headers come out in ascending field
        // number whatever order headers.fields() returns.
        List<Integer> fields = new ArrayList<>();
        for (Integer field : headers.fields()) {
            fields.add(field);
        }
        Collections.sort(fields);
        for (int field : fields) {
            // The content type is held back because the parser returns at that field and would
            // treat anything after it as body.
            if (field != CommandHeader.MESSAGE_TYPE && field != CommandHeader.TRANSACTION_ID
                    && field != CommandHeader.MMS_VERSION && field != CommandHeader.CONTENT_TYPE) {
                writeField(headers, field);
            }
        }
        // Only a RecordWrapper carries a body; for other PDUs the output ends here with no content
        // type field at all.
        EntryRegistry body = pdu instanceof RecordWrapper ? ((RecordWrapper) pdu).body : null;
        if (body == null) {
            return out.toByteArray();
        }
        byte[] contentType = headers.getTextString(CommandHeader.CONTENT_TYPE);
        out.write(CommandHeader.CONTENT_TYPE);
        // With no content type set, the body is labelled application/vnd.wap.multipart.mixed,
        // which writeContentType encodes as its well-known number.
        writeContentType(out, contentType == null ? "application/vnd.wap.multipart.mixed".getBytes() : contentType, 0, null);
        try {
            // Body layout: a uintvar part count, then each part as written by writePart, which is
            // what PduParser.parseParts reads.
            writeUintvar(out, body.size());
            for (int i = 0; i < body.size(); i++) {
                writePart(body.get(i));
            }
        } catch (IOException e) {
            ReportManagerAPI.error(TAG, "make | unable to read a part", e);
            return null;
        }
        return out.toByteArray();
    }

    private void writeField(CommandHeader headers, int field) {
        // Absent fields write nothing, not even the field byte.
        if (!headers.has(field)) {
            return;
        }
        if (CommandHeader.isOneOf(field, CommandHeader.OCTET_FIELDS)) {
            int value = headers.getOctet(field);
            out.write(field);
            // The version goes out as a short integer with the high bit set, for example 0x12
            // becomes 0x92; the parser masks it back with 0x7F. Other octet fields are written as
            // stored.
            out.write(field == CommandHeader.MMS_VERSION ? value | 0x80 : value);
        } else if (CommandHeader.isOneOf(field, CommandHeader.LONG_FIELDS)) {
            out.write(field);
            writeLongInteger(out, headers.getLongInteger(field));
        } else if (field == CommandHeader.MESSAGE_CLASS) {
            out.write(field);
            byte[] value = headers.getTextString(field);
            String name = new String(value);
            // The four known classes are encoded by list position, for example "auto" at index 3
            // becomes 0x83, the same mapping readMessageClass decodes. Any other class goes out as
            // text.
            int index = java.util.Arrays.asList("personal", "advertisement", "informational", "auto").indexOf(name);
            if (index >= 0) {
                out.write(0x80 + index);
            } else {
                writeTextString(out, value);
            }
        } else if (CommandHeader.isOneOf(field, CommandHeader.TEXT_FIELDS)) {
            out.write(field);
            writeTextString(out, headers.getTextString(field));
        } else if (field == CommandHeader.FROM) {
            EncodedStringValue from = headers.getEncodedStringValue(field);
            // The value is built in its own buffer first because its length has to be written
            // before it.
            ByteArrayOutputStream value = new ByteArrayOutputStream();
            if (from == null || "insert-address-token".equals(from.getString())) {
                // 0x81 alone means the network inserts the sender; 0x80 followed by the address is
                // what the parser reads as an address present.
                value.write(0x81);
            } else {
                value.write(0x80);
                writeEncodedString(value, from);
            }
            out.write(field);
            writeValueLength(out, value.size());
            out.write(value.toByteArray(), 0, value.size());
        } else if (CommandHeader.isOneOf(field, CommandHeader.ENCODED_FIELDS)) {
            out.write(field);
            writeEncodedString(out, headers.getEncodedStringValue(field));
        } else if (CommandHeader.isOneOf(field, CommandHeader.ENCODED_LIST_FIELDS)) {
            // A list field repeats its field byte for each non-null value, and the parser appends
            // each occurrence; a null list writes nothing.
            EncodedStringValue[] values = headers.getEncodedStringValues(field);
            if (values != null) {
                for (EncodedStringValue value : values) {
                    if (value != null) {
                        out.write(field);
                        writeEncodedString(out, value);
                    }
                }
            }
        } else if (field == CommandHeader.EXPIRY || field == CommandHeader.DELIVERY_TIME) {
            Object value = headers.getObject(field);
            // The value is only written when stored as a Pair of token and seconds, as the parser
            // stores it; any other object writes nothing.
            if (value instanceof Pair) {
                Pair<?, ?> pair = (Pair<?, ?>) value;
                // Token byte then long integer, wrapped in a value length, for example token 0x81
                // and 3600 seconds give 04 81 02 0E 10.
                ByteArrayOutputStream encoded = new ByteArrayOutputStream();
                encoded.write(((Number) pair.first).intValue());
                writeLongInteger(encoded, ((Number) pair.second).longValue());
                out.write(field);
                writeValueLength(out, encoded.size());
                out.write(encoded.toByteArray(), 0, encoded.size());
            }
        }
    }

    private void writePart(SharedEntry part) throws IOException {
        // Part headers go into their own buffer because their total length precedes them in the
        // output.
        ByteArrayOutputStream headers = new ByteArrayOutputStream();
        byte[] type = part.getContentType();
        // A missing type defaults to application/octet-stream; the charset and name become
        // content-type parameters.
        writeContentType(headers, type == null ? "application/octet-stream".getBytes() : type, part.getCharset(), part.getName());
        if (part.getContentLocation() != null) {
            headers.write(PduParser.PART_CONTENT_LOCATION);
            writeTextString(headers, part.getContentLocation());
        }
        if (part.getContentId() != null) {
            headers.write(PduParser.PART_CONTENT_ID);
            // The content id is written with a leading quote and a 0 terminator;
            // PduParser.readTextString drops the quote on reading.
            headers.write('"');
            headers.write(part.getContentId(), 0, part.getContentId().length);
            headers.write(0);
        }
        if (part.getContentTransferEncoding() != null) {
            headers.write(PduParser.PART_CONTENT_TRANSFER_ENCODING);
            writeTextString(headers, part.getContentTransferEncoding());
        }
        byte[] data = part.getData();
        // The dataUri is read only when the part holds no data in memory; in 8192-byte chunks
        // until read returns 0 or less, and the stream is closed by try-with-resources.
        if (data == null && part.dataUri != null) {
            try (InputStream in = context.getContentResolver().openInputStream(part.dataUri)) {
                // A null stream becomes an IOException, so make() logs it and returns null.
                if (in == null) {
                    throw new IOException("no data at " + part.dataUri);
                }
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int read;
                while ((read = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, read);
                }
                data = buffer.toByteArray();
            }
        }
        // A part with no data at all is written with a zero data length rather than failing.
        if (data == null) {
            data = new byte[0];
        }
        // Both lengths come before both blocks, matching parseParts, which reads two uintvars and
        // then the headers.
        writeUintvar(out, headers.size());
        writeUintvar(out, data.length);
        out.write(headers.toByteArray(), 0, headers.size());
        out.write(data, 0, data.length);
    }

    /**
     * A well-known type as its number; parameters (charset, name) in the general form.
     */
    private static void writeContentType(ByteArrayOutputStream target, byte[] type, int charset, byte[] name) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        // A type in PduParser.CONTENT_TYPES is written as 0x80 ORed with its index, for example
        // "text/plain" at index 3 becomes 0x83; any other type is a text string.
        int index = java.util.Arrays.asList(PduParser.CONTENT_TYPES).indexOf(new String(type));
        if (index >= 0) {
            value.write(0x80 | index);
        } else {
            writeTextString(value, type);
        }
        // Without parameters the bare type is written with no value length; the parser tells the
        // forms apart by the first byte.
        if (charset == 0 && name == null) {
            target.write(value.toByteArray(), 0, value.size());
            return;
        }
        if (charset != 0) {
            value.write(0x80 | PduParser.PARAM_CHARSET);
            // A charset below 0x80 fits a short integer, for example 106 becomes 0xEA; larger ones
            // use a long integer.
            if (charset < 0x80) {
                value.write(0x80 | charset);
            } else {
                writeLongInteger(value, charset);
            }
        }
        if (name != null) {
            value.write(0x80 | PduParser.PARAM_NAME);
            writeTextString(value, name);
        }
        // The general form is the type plus its parameters, prefixed by their total length.
        writeValueLength(target, value.size());
        target.write(value.toByteArray(), 0, value.size());
    }

    private static void writeEncodedString(ByteArrayOutputStream target, EncodedStringValue value) {
        int charset = value.getCharacterSet();
        byte[] text = value.getTextBytes();
        // Charset 0 means no charset, and the plain text form is used; the parser treats a first
        // byte of 0x20 or more as plain text.
        if (charset == 0) {
            writeTextString(target, text);
            return;
        }
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        if (charset < 0x80) {
            encoded.write(0x80 | charset);
        } else {
            writeLongInteger(encoded, charset);
        }
        writeTextString(encoded, text);
        // Value length, charset, text: readEncodedStringValue recognizes this form by a first byte
        // below 0x20.
        writeValueLength(target, encoded.size());
        target.write(encoded.toByteArray(), 0, encoded.size());
    }

    private static void writeTextString(ByteArrayOutputStream target, byte[] text) {
        // A text starting with a byte of 0x80 or more gets a 0x7F quote so a reader does not take
        // it as a short integer; the parser drops that quote.
        if (text.length > 0 && (text[0] & 0xFF) >= 0x80) {
            target.write(0x7F);
        }
        target.write(text, 0, text.length);
        // The 0 terminator ends the text for readTextString.
        target.write(0);
    }

    /**
     * Writes an octet count, then the value big-endian in as few octets as it needs, for example 0
     * gives 01 00 and 0x1234 gives 02 12 34.
     */
    private static void writeLongInteger(ByteArrayOutputStream target, long value) {
        int count = 0;
        long rest = value;
        do {
            count++;
            rest >>>= 8;
        } while (rest != 0);
        target.write(count);
        for (int i = count - 1; i >= 0; i--) {
            target.write((int) (value >>> (8 * i)) & 0xFF);
        }
    }

    private static void writeValueLength(ByteArrayOutputStream target, int length) {
        // Lengths up to 30 take one byte; from 31 on, a 31 quote is followed by a uintvar, for
        // example 40 gives 1F 28.
        if (length < 31) {
            target.write(length);
        } else {
            target.write(31);
            writeUintvar(target, length);
        }
    }

    /**
     * Seven bits per byte, most significant first, with the high bit set on all but the last; for
     * example 300 gives 82 2C.
     */
    private static void writeUintvar(ByteArrayOutputStream target, int value) {
        int count = 1;
        while ((value >>> (7 * count)) != 0) {
            count++;
        }
        for (int i = count - 1; i >= 0; i--) {
            int b = (value >>> (7 * i)) & 0x7F;
            target.write(i > 0 ? b | 0x80 : b);
        }
    }
}
