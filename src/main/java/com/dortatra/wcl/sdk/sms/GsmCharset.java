package com.dortatra.wcl.sdk.sms;

import android.util.Pair;

/**
 * The GSM 7-bit default alphabet (3GPP TS 23.038) and its extension table, to count how an SMS
 * text splits into segments when it is sent in that alphabet.
 */
public final class GsmCharset {
    /**
     * Septets of a single-segment SMS, and of each segment of a concatenated one.
     */
    private static final int SEPTETS_SINGLE = 160;
    private static final int SEPTETS_CONCATENATED = 153;

    private static final String BASIC =
            "@\u00a3$\u00a5\u00e8\u00e9\u00f9\u00ec\u00f2\u00c7\n\u00d8\u00f8\r\u00c5\u00e5"
            + "\u0394_\u03a6\u0393\u039b\u03a9\u03a0\u03a8\u03a3\u0398\u039e\u00c6\u00e6\u00df\u00c9"
            + " !\"#\u00a4%&'()*+,-./0123456789:;<=>?"
            + "\u00a1ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00d1\u00dc\u00a7"
            + "\u00bfabcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00f1\u00fc\u00e0";
    /**
     * Characters of the extension table: each takes an escape septet and its own.
     */
    private static final String EXTENSION = "\f^{}\\[~]|\u20ac";

    private GsmCharset() {
    }

    /**
     * @return the septets the character takes in the GSM alphabet, 0 when it has none there
     */
    public static int septets(char c) {
        if (BASIC.indexOf(c) >= 0) {
            return 1;
        }
        if (EXTENSION.indexOf(c) >= 0) {
            return 2;
        }
        return 0;
    }

    /**
     * Counts a text in the GSM alphabet. reset() takes the text; getGSMEncodingInfo() tells the
     * segments it needs.
     */
    public static class SMSCharCounter {
        private int mSeptets;
        private boolean mEncodable = true;

        public void reset(CharSequence text) {
            mSeptets = 0;
            mEncodable = true;
            if (text == null) {
                return;
            }
            for (int i = 0; i < text.length(); i++) {
                int septets = septets(text.charAt(i));
                if (septets == 0) {
                    mEncodable = false;
                    return;
                }
                mSeptets += septets;
            }
        }

        /**
         * @return the number of segments and the septets still free in the last one; null when
         * the text has a character outside the GSM alphabet
         */
        public Pair<Integer, Integer> getGSMEncodingInfo() {
            if (!mEncodable) {
                return null;
            }
            if (mSeptets <= SEPTETS_SINGLE) {
                return new Pair<>(1, SEPTETS_SINGLE - mSeptets);
            }
            int segments = (mSeptets + SEPTETS_CONCATENATED - 1) / SEPTETS_CONCATENATED;
            return new Pair<>(segments, segments * SEPTETS_CONCATENATED - mSeptets);
        }
    }
}
