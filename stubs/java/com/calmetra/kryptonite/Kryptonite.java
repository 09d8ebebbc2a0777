// Stand-in for the maker's native key store (com.calmetra.kryptonite, not this app's code), which
// is not available. It hands out fixed placeholder values of its own, not the store's secrets.
package com.calmetra.kryptonite;

/**
 * Only the member the app calls: the value kept at an index (0: the password that protects the
 * configuration and the encrypted preferences; 1: the push type of web access messages).
 */
public final class Kryptonite {

    private Kryptonite() {
    }

    public static String getValue(int index) {
        return "kryptonite-stand-in-" + index;
    }
}
