package com.dortatra.wcl.sdk.mms;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out the tokens that follow an outgoing MMS through its send and keeps what each one
 * stands for.
 */
public final class TokenManager {

    private static final AtomicLong sNextToken = new AtomicLong(System.currentTimeMillis());
    private static final ConcurrentHashMap<Long, TokenInfo> sTokens = new ConcurrentHashMap<>();

    private TokenManager() {
    }

    public static long generateToken(TokenInfo info) {
        long token = sNextToken.incrementAndGet();
        info.setToken(token);
        sTokens.put(token, info);
        return token;
    }

    public static TokenInfo getTokenInfo(long token) {
        return sTokens.get(token);
    }

    public static void removeToken(long token) {
        sTokens.remove(token);
    }
}
