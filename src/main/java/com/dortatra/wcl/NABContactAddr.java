package com.dortatra.wcl;

/**
 * A phone number or e-mail address of a NAB contact, with its Android contacts type
 * (ContactsContract's TYPE_ constants) and custom label.
 */
public class NABContactAddr {
    /**
     * What the address is.
     */
    public enum Kind {
        NUMBER,
        EMAIL
    }

    /**
     * The address types of the NAB's own type list (ContactUtils takes the home type's index).
     */
    public enum AddrType {
        ADDR_TYPE_HOME
    }

    private final Kind m_kind;
    private final int m_androidType;
    private final String m_value;
    private final String m_label;

    private NABContactAddr(Kind kind, int androidType, String value, String label) {
        m_kind = kind;
        m_androidType = androidType;
        m_value = value;
        m_label = label;
    }

    public static NABContactAddr makeNumberContactAddr(int androidType, String number, String label) {
        return new NABContactAddr(Kind.NUMBER, androidType, number, label);
    }

    public static NABContactAddr makeEmailContactAddr(int androidType, String address, String label) {
        return new NABContactAddr(Kind.EMAIL, androidType, address, label);
    }

    public int getAndroidType() {
        return m_androidType;
    }

    public Kind getKind() {
        return m_kind;
    }

    public String getLabel() {
        return m_label;
    }

    public String getValue() {
        return m_value;
    }

    @Override
    public String toString() {
        return m_kind + ":" + m_value;
    }
}
