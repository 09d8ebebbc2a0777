/*
 * Works out the MMSC URL, the proxy host and port, and optionally the proxy credentials and
 * notification URL rewrite prefixes used for MMS HTTP connections. The main constructor tries
 * three sources in order: user-defined global settings, then remote per-SIM settings from the MMS
 * module, then the device's current APN table, with global settings as a last fallback. The APN
 * lookup queries the Telephony carriers "current" URI by APN name and stops at the first
 * MMS-capable row that gives a non-empty MMSC. Instances can also be built directly from URL, host
 * and port, or restored from a Parcel, and are then read only through getters.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.MmsConfig;
import com.dortatra.wcl.sdk.mms.entities.MmsSettings;
import com.dortatra.wcl.sdk.mms.module.MmsModule;

import unnamed.SqliteWrapper;
import unnamed.SqliteWrapperImpl;

/**
 * For multimedia messages, this class handles the MMSC and MMS proxy address used to make HTTP connections
 */
public class TransactionSettings implements Parcelable {
    private static final String TAG = "COMLib.Sync.Live.TransactionSettings";
    private static final boolean DEBUG = true;
    private static final boolean LOCAL_LOGV = DEBUG;

    private String mServiceCenter;
    private String mProxyAddress;
    /**
     * Stays -1 when no source supplies a port, when the APN row has no proxy, or when the APN port
     * text fails to parse.
     */
    private int mProxyPort = -1;//holds the proxy port, maybe -1
    private String mProxyUsr;
    private String mProxyPwd;
    private String mNotificationIndUrlPrefixToReplace;
    private String mNotificationIndUrlReplacementPrefix;

    /**
     * Only the phone APN lookup uses this, and it casts it to SqliteWrapperImpl, so every
     * constructor must assign that implementation.
     */
    private final SqliteWrapper mSqliteWrapper;

    // columns read from the APN table
    private static final String[] APN_PROJECTION = {
            "type",  // 0
            "mmsc",  // 1
            "mmsproxy", // 2
            "mmsport"   // 3
    };
    /**
     * These indexes must match the positions in APN_PROJECTION; reordering the projection means
     * updating them too.
     */
    private static final int COLUMN_TYPE = 0;
    private static final int COLUMN_MMSC = 1;
    private static final int COLUMN_MMSPROXY = 2;
    private static final int COLUMN_MMSPORT = 3;

    private static final String APN_TYPE_DEFAULT = "default";
    private static final String APN_TYPE_MMS = "mms";
    private static final String APN_TYPE_ALL = "*";

    public TransactionSettings(Context context, MmsModule mmsModule, String apn, int simId) {
        mSqliteWrapper = new SqliteWrapperImpl();

        // Check if user defined settings are active
        if (COMLibApp.getGlobalSettings().isMmsUserSettingsActive()) {
            // User settings override everything, and in this branch credentials and rewrite
            // prefixes stay null.
            mServiceCenter = COMLibApp.getGlobalSettings().getMmscUrl();
            mProxyAddress = COMLibApp.getGlobalSettings().getMmsProxyHost();
            mProxyPort = COMLibApp.getGlobalSettings().getMmsProxyPort();

            if (LOCAL_LOGV) {
                ReportManagerAPI.info(TAG, "TransactionSettings | using user defined mms settings | mmsc=" + mServiceCenter + " | proxy=" + mProxyAddress + " | proxyport=" + mProxyPort);
            }
        } else {
            // Check remote settings for Mms
            MmsSettings ms = mmsModule.getMmscSettings(simId);
            // Only the remote branch fills in proxy credentials and the notification URL rewrite
            // prefixes.
            if (ms.isValid()) {
                mServiceCenter = ms.getUrl();
                mProxyAddress = ms.getProxyHost();
                mProxyPort = ms.getProxyPort();
                mProxyUsr = ms.getProxyUsr();
                mProxyPwd = ms.getProxyPwd();
                mNotificationIndUrlPrefixToReplace = ms.getNotificationIndUrlPrefixToReplace();
                mNotificationIndUrlReplacementPrefix = ms.getNotificationIndUrlReplacementPrefix();

                if (LOCAL_LOGV) {
                    ReportManagerAPI.info(TAG, "TransactionSettings | using remote mms settings | mmsc=" + mServiceCenter + " | proxy=" + mProxyAddress + " | proxyport=" + mProxyPort + " | proxyusr=" + mProxyUsr + " | notificationIndUrlTextToReplace=" + mNotificationIndUrlPrefixToReplace + " | notificationIndUrlReplacementText=" + mNotificationIndUrlReplacementPrefix);
                }
            } else {
                // Local settings for mms
                boolean foundApn = getSettingsFromPhone(context, apn);
                // Replaces whatever partial MMSC or proxy values a failed phone lookup left behind
                // with the global values.
                if (!foundApn) {
                    mServiceCenter = COMLibApp.getGlobalSettings().getMmscUrl();
                    mProxyAddress = COMLibApp.getGlobalSettings().getMmsProxyHost();
                    mProxyPort = COMLibApp.getGlobalSettings().getMmsProxyPort();
                }

                if (LOCAL_LOGV) {
                    ReportManagerAPI.info(TAG, "TransactionSettings | using local mms settings | foundApn=" + foundApn + " | mmsc=" + mServiceCenter + " | proxy=" + mProxyAddress + " | proxyport=" + mProxyPort);
                }
            }
        }
    }

    /**
     * Returns true only when a row whose type accepts MMS gave a non-blank MMSC. It depends on
     * mServiceCenter still being empty on entry, because the scan loop stops as soon as that field
     * is set.
     */
    private boolean getSettingsFromPhone(Context context, String apnName) {
        // Config type 1 skips the phone lookup entirely, so the caller falls back to global
        // settings.
        if (MmsConfig.getMmsConfigType() == 1) {
            return false;
        }

        // On Android 11 and later the APN table is read only when WRITE_APN_SETTINGS is granted;
        // otherwise the caller falls back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Check for permissions in Android 11 at runtime to make sure we can getSettingsFromPhone
            if (context.checkSelfPermission(Manifest.permission.WRITE_APN_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                ReportManagerAPI.warn(TAG, "getSettingsFromPhone | missing " + Manifest.permission.WRITE_APN_SETTINGS);
                return false;
            }
        }

        //read APN settings from phone DB
        Cursor cursor = null;
        boolean foundMmsSettings = false;
        // A null APN name leaves the selection null, so every row of the current set is scanned.
        // Otherwise the name is quoted and escaped, so internet becomes apn='internet'.
        String selectionString = null;
        if (apnName != null)
            selectionString = "apn=" + DatabaseUtils.sqlEscapeString(apnName);

        //query Android's APN table for the current entries
        try {
            // Any exception here leaves the cursor null, which is reported as no settings found.
            cursor = ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(context, context.getContentResolver(), Uri.withAppendedPath(android.provider.Telephony.Carriers.CONTENT_URI, "current"), APN_PROJECTION, selectionString, null, null);
        } catch (Exception e) {
            //ignore, return false
        }
        if (null == cursor) {
            return false;
        }
        // find the mms settings from the result
        try {
            // Ends at the first matching row with a non-empty MMSC. For example, a "default" row
            // with an empty mmsc matches but leaves the loop running, so a later "mms" row
            // overwrites both MMSC and proxy.
            while (cursor.moveToNext() && TextUtils.isEmpty(mServiceCenter)) {
                if (isValidApnType(cursor.getString(COLUMN_TYPE), APN_TYPE_MMS)) {
                    mServiceCenter = cursor.getString(COLUMN_MMSC);
                    mProxyAddress = cursor.getString(COLUMN_MMSPROXY);
                    // If the proxy address is set, set the proxy port, too.
                    // However, if the proxy address isn't set, ignore the port.
                    if (isProxySet()) {
                        // A null or non-numeric port makes parseInt throw NumberFormatException,
                        // which is logged, and the port keeps its previous value.
                        String portString = cursor.getString(COLUMN_MMSPORT);
                        try {
                            mProxyPort = Integer.parseInt(portString);
                        } catch (NumberFormatException ex) {
                            ReportManagerAPI.error(TAG, "MMS | Bad port number format: " + portString, ex);
                        }
                    }
                    // Set for any matching row, even one with an empty MMSC, so the check below
                    // must also require a non-blank MMSC.
                    foundMmsSettings = true;
                }
            }
        } finally {
            cursor.close();
        }
        if (!foundMmsSettings || mServiceCenter == null || mServiceCenter.trim().length() == 0)
            return false;
        return true;
    }

    /**
     * Matches tokens case-insensitively after trimming, so requestType must be lowercase. For
     * example, "supl, MMS" matches "mms" in the first loop, "default,supl" matches through the
     * second loop, and "supl" alone returns false. A null or empty type list is treated as
     * accepting everything.
     */
    private static boolean isValidApnType(String types, String requestType) {
        // If APN type is unspecified, assume APN_TYPE_ALL.
        if (TextUtils.isEmpty(types)) {
            return true;
        }

        for (String t : types.split(",")) {
            if (t.trim().toLowerCase().equals(requestType)) {
                return true;
            }
        }

        for (String t : types.split(",")) {
            t = t.trim().toLowerCase();
            if (t.equals(APN_TYPE_DEFAULT) || t.equals(APN_TYPE_ALL)) {
                return true;
            }
        }

        return false;
    }

    public String getMmscUrl() {
        return mServiceCenter;
    }

    public String getNotificationIndUrlPrefixToReplace() {
        return mNotificationIndUrlPrefixToReplace;
    }

    public String getNotificationIndUrlReplacementPrefix() {
        return mNotificationIndUrlReplacementPrefix;
    }

    public String getProxyAddress() {
        return mProxyAddress;
    }

    public int getProxyPort() {
        return mProxyPort;
    }

    public String getProxyPwd() {
        return mProxyPwd;
    }

    public String getProxyUsr() {
        return mProxyUsr;
    }


    /**
     * A proxy address made only of whitespace counts as not set.
     */
    public boolean isProxySet() {
        return (mProxyAddress != null && mProxyAddress.trim().length() != 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TransactionSettings{mServiceCenter='");
        sb.append(mServiceCenter);
        sb.append('\'');
        sb.append(", mProxyAddress='");
        sb.append(mProxyAddress);
        sb.append('\'');
        sb.append(", mProxyPort=");
        sb.append(mProxyPort);
        sb.append(", mNotificationIndUrlPrefixToReplace=");
        sb.append(mNotificationIndUrlPrefixToReplace);
        sb.append(", mNotificationIndUrlReplacementPrefix=");
        sb.append(mNotificationIndUrlReplacementPrefix);
        sb.append('}');
        return sb.toString();
    }

    ////////////////////////////////////////////////////////////
    // Parcelable interface
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly; the
        // port comes first as an int, then six strings.
        dest.writeInt(mProxyPort);
        dest.writeString(mProxyUsr);
        dest.writeString(mProxyPwd);
        dest.writeString(mServiceCenter);
        dest.writeString(mProxyAddress);
        dest.writeString(mNotificationIndUrlPrefixToReplace);
        dest.writeString(mNotificationIndUrlReplacementPrefix);
    }

    // Constructor used to de-serialize objects of this class
    public TransactionSettings(Parcel source) {
        // The database wrapper is not parceled, so a fresh one is created here.
        mSqliteWrapper = new SqliteWrapperImpl();
        // Order IS important!
        mProxyPort = source.readInt();
        mProxyUsr = source.readString();
        mProxyPwd = source.readString();
        mServiceCenter = source.readString();
        mProxyAddress = source.readString();
        mNotificationIndUrlPrefixToReplace = source.readString();
        mNotificationIndUrlReplacementPrefix = source.readString();
    }

    /**
     * The Parcelable framework uses this field to rebuild instances through the Parcel constructor
     * and to allocate typed arrays.
     */
    public static final Parcelable.Creator<TransactionSettings> CREATOR = new Parcelable.Creator<TransactionSettings>() {
        @Override
        public TransactionSettings createFromParcel(Parcel source) {
            return new TransactionSettings(source);
        }

        @Override
        public TransactionSettings[] newArray(int size) {
            return new TransactionSettings[size];
        }
    };

    /**
     * Leaves the proxy credentials and rewrite prefixes null and takes the port as given,
     * including -1 for no port.
     */
    public TransactionSettings(String mmscUrl, String proxyHost, int proxyPort) {
        mProxyPort = proxyPort;
        mServiceCenter = mmscUrl;
        mProxyAddress = proxyHost;
        mSqliteWrapper = new SqliteWrapperImpl();
    }
}
