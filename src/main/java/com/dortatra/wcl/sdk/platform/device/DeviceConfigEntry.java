package com.dortatra.wcl.sdk.platform.device;

import java.util.HashMap;
import java.util.Map;

/**
 * One entry of the device configuration (device-info.xml, as the engine reads it): the attributes
 * of a feature node, by name ("column", "extra", "min", ...), and whether the device matched the
 * node fully (manufacturer, model and version) or only in part.
 */
public class DeviceConfigEntry extends HashMap<String, String> {
    private final boolean m_fullMatch;

    public DeviceConfigEntry(Map<String, String> attributes, boolean fullMatch) {
        super(attributes);
        m_fullMatch = fullMatch;
    }

    public boolean isFullMatch() {
        return m_fullMatch;
    }
}
