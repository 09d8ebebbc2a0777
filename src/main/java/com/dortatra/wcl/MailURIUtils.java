package com.dortatra.wcl;

import java.util.regex.Pattern;

/**
 * E-mail addresses as recipients (mailto: URIs, MMS to e-mail).
 */
public final class MailURIUtils {
    private static final Pattern MAIL_ADDRESS = Pattern.compile("[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

    private MailURIUtils() {
    }

    /**
     * @param uri an address, with or without the mailto: scheme
     */
    public static boolean isValidMailURI(String uri) {
        if (uri == null) {
            return false;
        }
        String address = uri.regionMatches(true, 0, "mailto:", 0, 7) ? uri.substring(7) : uri;
        return MAIL_ADDRESS.matcher(address).matches();
    }
}
