package com.dortatra.wcl.api.settings;

/**
 * The key of a network setting that SettingsAPI reads and writes asynchronously.
 *
 * @param <T>      the type of the setting's value
 * @param <Param1> the type of the first parameter of a request, Void for none
 * @param <Param2> the type of the second parameter, Void for none
 */
public final class AsyncSettingKey<T, Param1, Param2> {
    private final Settings.SettingId m_id;

    AsyncSettingKey(Settings.SettingId id) {
        m_id = id;
    }

    public Settings.SettingId getId() {
        return m_id;
    }

    @Override
    public String toString() {
        return m_id.name();
    }
}
