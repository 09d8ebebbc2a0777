package com.dortatra.wcl.api.settings;

/**
 * Values of the supplementary services settings.
 */
public class SuppServicesSettingsDefinitions {
    private SuppServicesSettingsDefinitions() {
    }

    /**
     * The calls that a forwarding rule applies to.
     */
    public enum ForwardingMediaType {
        FW_MEDIA_TYPE_AUDIO,
        FW_MEDIA_TYPE_VIDEO
    }
}
