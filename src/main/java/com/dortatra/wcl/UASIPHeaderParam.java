package com.dortatra.wcl;

/**
 * A SIP (or CPIM) header parameter, name and value, such as a feature tag that file transfers are
 * registered and filtered by.
 */
public class UASIPHeaderParam {
    private final String m_name;
    private final String m_value;

    public UASIPHeaderParam(String name, String value) {
        m_name = name;
        m_value = value;
    }

    public String getName() {
        return m_name;
    }

    public String getValue() {
        return m_value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UASIPHeaderParam)) {
            return false;
        }
        UASIPHeaderParam that = (UASIPHeaderParam) o;
        return (m_name == null ? that.m_name == null : m_name.equals(that.m_name))
                && (m_value == null ? that.m_value == null : m_value.equals(that.m_value));
    }

    @Override
    public int hashCode() {
        return 31 * (m_name == null ? 0 : m_name.hashCode()) + (m_value == null ? 0 : m_value.hashCode());
    }

    @Override
    public String toString() {
        return m_name + "=" + m_value;
    }
}
