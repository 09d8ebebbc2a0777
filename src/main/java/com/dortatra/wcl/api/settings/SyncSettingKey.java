package com.dortatra.wcl.api.settings;

/**
 * The key of an application setting that the engine reads through AppSettingsInterface.
 */
public final class SyncSettingKey {
    private final Settings.SettingId m_id;

    SyncSettingKey(Settings.SettingId id) {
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
