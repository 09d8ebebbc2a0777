package com.dortatra.wcl.api.settings;

/**
 * The SMS and MMS settings that the SDK's messaging modules read from the application.
 */
public interface GlobalSettingsInterface {
    long getMmsAutoAcceptCfgTimeMillis();
    String getMmsProxyHost();
    int getMmsProxyPort();
    long getMmsRoamingAutoAcceptCfgTimeMillis();
    String getMmscUrl();
    boolean isMmsProcessingEnabled();
    boolean isMmsRequestDeliveryReportActive();
    boolean isMmsRequestReadReportActive();
    boolean isMmsSendDeliveryReportActive();
    boolean isMmsSendReadReportActive();
    boolean isMmsUserSettingsActive();
    boolean isSmsDeliveryReportsEnabled();
}
