package com.dortatra.wcl.vcard;

/**
 * One parameter of a vCard property, by the group it belongs to: 0 a type (TYPE=HOME, or a PHOTO's
 * image type), 1 the value's encoding (BASE64, QUOTED-PRINTABLE), 2 its charset, 3 a bare value
 * written without a name (vCard 2.1's "TEL;HOME;FAX:").
 */
public class VCardParam {
    private final String mValue;
    private final int mGroup;

    public VCardParam(String value, int group) {
        mValue = value;
        mGroup = group;
    }

    public String getValue() {
        return mValue;
    }

    public int getGroup() {
        return mGroup;
    }

    @Override
    public String toString() {
        return "VCardParam{" + mGroup + ":" + mValue + "}";
    }
}
