/*
 * Carries two parallel groups of MMS connection settings, one for Wi-Fi and one for cellular. Each
 * group has an MMSC address, proxy host and port, proxy credentials, and a notification URL prefix
 * rewrite pair. Here the values are only read through getters. A group counts as usable when its
 * MMSC string is non-empty, whatever its other fields hold. Unset strings are null and unset ports
 * are 0.
 */
package com.dortatra.wcl.sdk.mms.module;

import android.text.TextUtils;

public class MmsHandlerConfig {

    /**
     * Wi-Fi group; the cellular group starting at mCellularMmsc mirrors it field for field.
     */
    private String mWifiMmsc;
    private String mWifiMmsProxy;
    private int mWifiMmsPort;
    private String mWifiProxyUsr;
    private String mWifiProxyPwd;
    private String mWifiMmsNotificationIndUrlPrefixToReplace;
    private String mWifiMmsNotificationIndUrlReplacementPrefix;
    private String mCellularMmsc;
    private String mCellularMmsProxy;
    private int mCellularMmsPort;
    private String mCellularProxyUsr;
    private String mCellularProxyPwd;
    private String mCellularMmsNotificationIndUrlPrefixToReplace;
    private String mCellularMmsNotificationIndUrlReplacementPrefix;


    public MmsHandlerConfig() {
        super();
    }

    public String getWifiMmsc() {
        return mWifiMmsc;
    }

    public String getWifiMmsProxy() {
        return mWifiMmsProxy;
    }

    public int getWifiMmsPort() {
        return mWifiMmsPort;
    }

    public String getWifiProxyUsr() {
        return mWifiProxyUsr;
    }

    public String getWifiProxyPwd() {
        return mWifiProxyPwd;
    }

    public String getWifiMmsNotificationIndUrlPrefixToReplace() {
        return mWifiMmsNotificationIndUrlPrefixToReplace;
    }

    public String getWifiMmsNotificationIndUrlReplacementPrefix() {
        return mWifiMmsNotificationIndUrlReplacementPrefix;
    }

    public String getCellularMmsc() {
        return mCellularMmsc;
    }

    public String getCellularMmsProxy() {
        return mCellularMmsProxy;
    }

    public int getCellularMmsPort() {
        return mCellularMmsPort;
    }

    public String getCellularProxyUsr() {
        return mCellularProxyUsr;
    }

    public String getCellularProxyPwd() {
        return mCellularProxyPwd;
    }

    public String getCellularMmsNotificationIndUrlPrefixToReplace() {
        return mCellularMmsNotificationIndUrlPrefixToReplace;
    }

    public String getCellularMmsNotificationIndUrlReplacementPrefix() {
        return mCellularMmsNotificationIndUrlReplacementPrefix;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a config that sets only a Wi-Fi proxy and
     * port, with mWifiMmsc null, reports false here.
     */
    public boolean isWifiConfigValid() {
        return !TextUtils.isEmpty(mWifiMmsc);
    }

    /**
     * Follows the same rule for the cellular group and is independent of the Wi-Fi result, so both
     * checks can be true at once.
     */
    public boolean isCellularConfigValid() {
        return !TextUtils.isEmpty(mCellularMmsc);
    }

    /**
     * Prints the usernames of both groups but not their passwords.
     */
    @Override
    public String toString() {
        return "MmsHandlerConfig{"
                + "mWifiMmsc='" + mWifiMmsc + '\''
                + ", mWifiMmsProxy='" + mWifiMmsProxy + '\''
                + ", mWifiMmsPort=" + mWifiMmsPort
                + ", mWifiProxyUsr='" + mWifiProxyUsr + '\''
                + ", mWifiMmsNotificationIndUrlPrefixToReplace='" + mWifiMmsNotificationIndUrlPrefixToReplace + '\''
                + ", mWifiMmsNotificationIndUrlReplacementPrefix='" + mWifiMmsNotificationIndUrlReplacementPrefix + '\''
                + ", mCellularMmsc='" + mCellularMmsc + '\''
                + ", mCellularMmsProxy='" + mCellularMmsProxy + '\''
                + ", mCellularMmsPort=" + mCellularMmsPort
                + ", mCellularProxyUsr='" + mCellularProxyUsr + '\''
                + ", mCellularMmsNotificationIndUrlPrefixToReplace='" + mCellularMmsNotificationIndUrlPrefixToReplace + '\''
                + ", mCellularMmsNotificationIndUrlReplacementPrefix='" + mCellularMmsNotificationIndUrlReplacementPrefix + '\''
                + '}';
    }
}
