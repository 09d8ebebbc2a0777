package com.dortatra.wcl.vcard;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One property (line) of a vCard: its name, its value as written in the card (getValue) and its
 * parameters. getValueDecoded undoes the encoding that a parameter of group 1 names.
 */
public class VCardProperty {
    public static final String VCARD_EMAIL = "EMAIL";
    public static final String VCARD_FORMATTED_NAME = "FN";
    public static final String VCARD_NAME = "N";
    public static final String VCARD_NOTE = "NOTE";
    public static final String VCARD_ORGANIZATION = "ORG";
    public static final String VCARD_PHOTO = "PHOTO";
    public static final String VCARD_TELEPHONE = "TEL";
    public static final String VCARD_TITLE = "TITLE";

    private static final int GROUP_ENCODING = 1;

    private String mName;
    private final byte[] mValue;
    private final List<VCardParam> mParams;

    public VCardProperty(String name, byte[] value, List<VCardParam> params) {
        mName = name;
        mValue = value == null ? new byte[0] : value;
        mParams = params == null ? new ArrayList<VCardParam>() : params;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public byte[] getValue() {
        return mValue;
    }

    public List<VCardParam> getParams() {
        return mParams;
    }

    /**
     * The value without its transfer encoding: BASE64 (or B) and QUOTED-PRINTABLE are decoded, any
     * other value is returned as it is.
     */
    public byte[] getValueDecoded() {
        for (VCardParam param : mParams) {
            if (param.getGroup() != GROUP_ENCODING || param.getValue() == null) {
                continue;
            }
            String encoding = param.getValue();
            if (encoding.equalsIgnoreCase("BASE64") || encoding.equalsIgnoreCase("B")) {
                try {
                    return Base64.decode(mValue, Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    return mValue;
                }
            }
            if (encoding.equalsIgnoreCase("QUOTED-PRINTABLE")) {
                return decodeQuotedPrintable(mValue);
            }
        }
        return mValue;
    }

    /**
     * The components of a structured value (N, ADR, ORG ...): the decoded value split at each ';'
     * that no backslash escapes, with "\;" "\," and "\\" unescaped in each part.
     */
    public List<byte[]> getValuesDecoded() {
        byte[] value = getValueDecoded();
        List<byte[]> parts = new ArrayList<>();
        ByteArrayOutputStream part = new ByteArrayOutputStream();
        for (int i = 0; i < value.length; i++) {
            byte b = value[i];
            if (b == '\\' && i + 1 < value.length
                    && (value[i + 1] == ';' || value[i + 1] == ',' || value[i + 1] == '\\')) {
                part.write(value[++i]);
            } else if (b == ';') {
                parts.add(part.toByteArray());
                part.reset();
            } else {
                part.write(b);
            }
        }
        parts.add(part.toByteArray());
        return parts;
    }

    private static byte[] decodeQuotedPrintable(byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(value.length);
        for (int i = 0; i < value.length; i++) {
            byte b = value[i];
            if (b != '=') {
                out.write(b);
                continue;
            }
            // "=" at the end of a line is a soft line break.
            if (i + 1 < value.length && (value[i + 1] == '\r' || value[i + 1] == '\n')) {
                i++;
                if (value[i] == '\r' && i + 1 < value.length && value[i + 1] == '\n') {
                    i++;
                }
                continue;
            }
            if (i + 2 < value.length) {
                int high = Character.digit(value[i + 1], 16);
                int low = Character.digit(value[i + 2], 16);
                if (high >= 0 && low >= 0) {
                    out.write((high << 4) | low);
                    i += 2;
                    continue;
                }
            }
            out.write(b);
        }
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return "VCardProperty{" + mName + ", params=" + mParams + "}";
    }
}
