package com.dortatra.wcl;

import java.io.Serializable;

/**
 * The data of a presence tuple that describes a feature (its service description, as the engine
 * received or builds it).
 */
public class TupleData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String m_data;

    public TupleData(String data) {
        m_data = data;
    }

    public String getData() {
        return m_data;
    }

    @Override
    public String toString() {
        return m_data;
    }
}
