package com.dortatra.wcl.jni;

/**
 * A string that the engine hands up with an event, valid for the event's call only.
 */
public class LocalStringRef {
    private final String m_value;

    public LocalStringRef(String value) {
        m_value = value;
    }

    public String get() {
        return m_value;
    }

    @Override
    public String toString() {
        return m_value;
    }
}
