package com.dortatra.wcl.sdk.media;

import java.util.HashMap;

/**
 * Settings of a media object, by numeric key: 1 the codec's MIME type, 2 the bit rate, 2048 and
 * 2049 the default width and height, 2054 the surface IO of a video unit, KEY_SESSION_URI the
 * URI of the call the object belongs to.
 */
public class MediaKeyValueMap {
    public static final int KEY_SESSION_URI = 4096;

    private final HashMap<Integer, Object> m_values = new HashMap<Integer, Object>();

    public MediaKeyValueMap() {
    }

    /**
     * @return the value, false when it is not set
     */
    public synchronized boolean getBoolean(int key) {
        Object value = m_values.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    /**
     * @return the value, 0 when it is not set
     */
    public synchronized int getInt(int key) {
        Object value = m_values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    /**
     * @return the value, 0 when it is not set
     */
    public synchronized double getDouble(int key) {
        Object value = m_values.get(key);
        return value instanceof Double ? (Double) value : 0.0;
    }

    public synchronized Object getObject(int key) {
        return m_values.get(key);
    }

    /**
     * @return the value, null when it is not set
     */
    public synchronized String getString(int key) {
        Object value = m_values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public synchronized void setBoolean(int key, boolean value) {
        m_values.put(key, value);
    }

    public synchronized void setDouble(int key, double value) {
        m_values.put(key, value);
    }

    public synchronized void setInt(int key, int value) {
        m_values.put(key, value);
    }

    public synchronized void setObject(int key, Object value) {
        m_values.put(key, value);
    }

    public synchronized void setString(int key, String value) {
        m_values.put(key, value);
    }

    @Override
    public synchronized String toString() {
        return m_values.toString();
    }
}
