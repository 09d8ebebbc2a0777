package com.dortatra.wcl.sync.live.mms;

/**
 * The name the MMS provider gives a subscription (SIM) column. The MMS module reads the device's
 * own provider, whose column names the device configuration already gives, so a name is kept as it
 * is.
 */
public class WclMmsContentSubIdColumnTranslator {
    public String translate(String column) {
        return column;
    }
}
