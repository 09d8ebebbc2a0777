package com.dortatra.wcl.sdk.mms.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The token of each MMS being sent, by its row id in the MMS store.
 */
public final class SendingProgressTokenManager {

    /** No token for the message. */
    public static final long NO_TOKEN = -1L;

    private static final ConcurrentHashMap<Long, Long> sTokens = new ConcurrentHashMap<>();

    private SendingProgressTokenManager() {
    }

    public static void put(long messageId, long token) {
        sTokens.put(messageId, token);
    }

    public static long get(long messageId) {
        Long token = sTokens.get(messageId);
        return token == null ? NO_TOKEN : token;
    }

    public static void remove(long messageId) {
        sTokens.remove(messageId);
    }
}
