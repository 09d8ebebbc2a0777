package com.dortatra.wcl.sdk.sms;

import android.content.Context;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.sms.entities.WhitelistItem;

/**
 * The SMS that the SMS module leaves alone (they are for another application, an operator's
 * service message for instance): the rules of the application's sms_whitelist.xml asset, read once.
 */
public final class SmsWhitelist {
    private static final String TAG = "COMLib.SmsWhitelist";
    private static SmsWhitelist sInstance;

    private final XmlSmsWhitelistParser mParser;

    private SmsWhitelist(Context context) {
        mParser = new XmlSmsWhitelistParser(context.getApplicationContext());
    }

    public static synchronized SmsWhitelist getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SmsWhitelist(context);
        }
        return sInstance;
    }

    /**
     * @return whether a rule matches both the originator and the text
     */
    public boolean isWhitelisted(Context context, String from, String body) {
        WhitelistItem item = mParser.getMatch(from, body);
        if (item != null) {
            ReportManagerAPI.info(TAG, "isWhitelisted | rule=" + item.getName());
        }
        return item != null;
    }
}
