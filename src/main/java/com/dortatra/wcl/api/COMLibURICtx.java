package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.PhoneNumberHelper;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;

/**
 * The URI context of an engine instance: the domain profile (country code) that the engine
 * reports once the account's configuration is known. URIs built here have their phone numbers
 * normalized with that country code.
 */
public class COMLibURICtx {
    public native String getCountryCode();
    /**
     * @return whether the engine has a valid domain profile to build URIs with
     */
    public native boolean hasValidContext();
    public native EventSubscription subscribeContextValidationChangeEvent(ContextValidationChangeEventCallback callback);
    public native void unsubscribe(EventSubscription subscription);

    private final COMLib m_comlib;
    private final URIUtils m_utils = new URIUtils();

    public COMLibURICtx(COMLib comlib) {
        m_comlib = comlib;
    }

    public URI.Builder builder(String uri) {
        return new URI.Builder(uri, phoneHelper());
    }

    /**
     * A builder that starts from a copy of the URI.
     */
    public URI.Builder builder(URI uri) {
        return new URI.Builder(uri);
    }

    /**
     * @param scheme the scheme (as "mailto") that the URI takes when the string names none; "" for
     *               the usual one (tel for a phone number, else sip)
     */
    public URI.Builder builder(String uri, String scheme) {
        URI.Builder builder = builder(uri);
        if (scheme != null && !scheme.isEmpty() && uri != null) {
            String text = uri.trim().toLowerCase(java.util.Locale.ROOT);
            String own = builder.build().getScheme() + ":";
            if (!text.startsWith(own) && !text.contains("<" + own)) {
                builder.setScheme(URI.Schema.fromString(scheme));
            }
        }
        return builder;
    }

    /**
     * @param alias   the display name, "" for none
     * @param isGroup whether the string is the id of a group conversation, whose username is
     *                kept as it is
     */
    public URI.Builder builder(String uri, String alias, boolean isGroup) {
        URI.Builder builder = new URI.Builder(uri, isGroup ? null : phoneHelper());
        if (alias != null && !alias.isEmpty()) {
            builder.setAlias(alias);
        }
        return builder;
    }

    /**
     * Phone number rules with the country code of the current domain profile.
     */
    public PhoneNumberHelper phoneHelper() {
        PhoneNumberHelper helper = new PhoneNumberHelper();
        String countryCode = getCountryCode();
        helper.configure(new PhoneNumberHelper.Config(countryCode == null ? "" : countryCode, "00", "0", 6));
        return helper;
    }

    public URIUtils utils() {
        return m_utils;
    }

    public interface ContextValidationChangeEventCallback {
        void onCtxValidationChanged(boolean isValid);
    }
}
