package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The header fields of one MMS PDU, keyed by their field number (0x81 Bcc ... 0x98 Transaction-Id,
 * OMA MMS encapsulation). Octet fields hold an int, long fields a long, text fields the raw bytes,
 * encoded-string fields an EncodedStringValue and the address fields (To, Cc, Bcc) an array of
 * them; Expiry and Delivery-Time keep the Pair the parser gives.
 */
public class CommandHeader {

    public static final int BCC = 0x81;
    public static final int CC = 0x82;
    public static final int CONTENT_LOCATION = 0x83;
    public static final int CONTENT_TYPE = 0x84;
    public static final int DATE = 0x85;
    public static final int DELIVERY_REPORT = 0x86;
    public static final int DELIVERY_TIME = 0x87;
    public static final int EXPIRY = 0x88;
    public static final int FROM = 0x89;
    public static final int MESSAGE_CLASS = 0x8A;
    public static final int MESSAGE_ID = 0x8B;
    public static final int MESSAGE_TYPE = 0x8C;
    public static final int MMS_VERSION = 0x8D;
    public static final int MESSAGE_SIZE = 0x8E;
    public static final int PRIORITY = 0x8F;
    public static final int READ_REPORT = 0x90;
    public static final int REPORT_ALLOWED = 0x91;
    public static final int RESPONSE_STATUS = 0x92;
    public static final int RESPONSE_TEXT = 0x93;
    public static final int SENDER_VISIBILITY = 0x94;
    public static final int STATUS = 0x95;
    public static final int SUBJECT = 0x96;
    public static final int TO = 0x97;
    public static final int TRANSACTION_ID = 0x98;
    public static final int RETRIEVE_STATUS = 0x99;
    public static final int RETRIEVE_TEXT = 0x9A;
    public static final int READ_STATUS = 0x9B;
    public static final int CONTENT_CLASS = 0xBA;

    /** Field numbers whose value is one octet. */
    static final int[] OCTET_FIELDS = {DELIVERY_REPORT, MESSAGE_TYPE, MMS_VERSION, PRIORITY, READ_REPORT,
            REPORT_ALLOWED, RESPONSE_STATUS, SENDER_VISIBILITY, STATUS, RETRIEVE_STATUS, READ_STATUS,
            CONTENT_CLASS};
    /** Field numbers whose value is a long integer. */
    static final int[] LONG_FIELDS = {DATE, MESSAGE_SIZE};
    /** Field numbers whose value is a text string (kept as bytes). */
    static final int[] TEXT_FIELDS = {CONTENT_LOCATION, CONTENT_TYPE, MESSAGE_CLASS, MESSAGE_ID, TRANSACTION_ID};
    /** Field numbers whose value is an encoded string. */
    static final int[] ENCODED_FIELDS = {FROM, RESPONSE_TEXT, SUBJECT, RETRIEVE_TEXT};
    /** Field numbers whose value is a list of encoded strings. */
    static final int[] ENCODED_LIST_FIELDS = {BCC, CC, TO};

    /** The values by field number. */
    public final HashMap<Integer, Object> values = new HashMap<>();

    static boolean isOneOf(int field, int[] fields) {
        for (int f : fields) {
            if (f == field) {
                return true;
            }
        }
        return false;
    }

    /**
     * The octet value of the field, 0 when it is not set.
     */
    public int getOctet(int field) {
        Object value = values.get(field);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void setOctet(int value, int field) throws SettingException {
        if (!isOneOf(field, OCTET_FIELDS)) {
            throw new SettingException("Invalid header field: " + field);
        }
        values.put(field, value);
    }

    /**
     * The long value of the field, -1 when it is not set.
     */
    public long getLongInteger(int field) {
        Object value = values.get(field);
        return value instanceof Number ? ((Number) value).longValue() : -1;
    }

    public void setLongInteger(long value, int field) {
        values.put(field, value);
    }

    public byte[] getTextString(int field) {
        Object value = values.get(field);
        return value instanceof byte[] ? (byte[]) value : null;
    }

    public void setTextString(byte[] value, int field) {
        if (value == null) {
            throw new NullPointerException();
        }
        values.put(field, value);
    }

    public EncodedStringValue getEncodedStringValue(int field) {
        Object value = values.get(field);
        return value instanceof EncodedStringValue ? (EncodedStringValue) value : null;
    }

    public void setEncodedStringValue(EncodedStringValue value, int field) {
        if (value == null) {
            throw new NullPointerException();
        }
        values.put(field, value);
    }

    public EncodedStringValue[] getEncodedStringValues(int field) {
        Object value = values.get(field);
        return value instanceof EncodedStringValue[] ? (EncodedStringValue[]) value : null;
    }

    public void setEncodedStringValues(EncodedStringValue[] value, int field) {
        if (value == null) {
            throw new NullPointerException();
        }
        values.put(field, value);
    }

    /**
     * Adds one value to an address list field (To, Cc, Bcc).
     */
    public void appendEncodedStringValue(EncodedStringValue value, int field) {
        if (value == null) {
            throw new NullPointerException();
        }
        List<EncodedStringValue> list = new ArrayList<>();
        EncodedStringValue[] old = getEncodedStringValues(field);
        if (old != null) {
            for (EncodedStringValue v : old) {
                list.add(v);
            }
        }
        list.add(value);
        values.put(field, list.toArray(new EncodedStringValue[0]));
    }

    /**
     * Any value as stored: Expiry and Delivery-Time hold a Pair of the token (absolute 0x80 or
     * relative 0x81) and the seconds.
     */
    public Object getObject(int field) {
        return values.get(field);
    }

    public void setObject(Object value, int field) {
        values.put(field, value);
    }

    public boolean has(int field) {
        return values.containsKey(field);
    }

    public Iterable<Integer> fields() {
        return values.keySet();
    }
}
