package com.dortatra.wcl.api.settings;

/**
 * The settings that the engine's core reads from the application, by key (300: the MSISDN of the
 * SIM slot given as the parameter).
 */
public abstract class CoreSettingsInterface {
    /**
     * Tells the core that the setting of the key, for the parameter, changed to the value.
     */
    public native void notifySettingChanged(int key, String value);

    public abstract boolean getBooleanValue(int key);

    public abstract boolean getBooleanValue(int key, String param);

    public abstract String getStringValue(int key);

    public abstract String getStringValue(int key, String param);
}
