package com.dortatra.wcl;

/**
 * URI comparison and conversion between schemes.
 */
public class URIUtils {
    public URIUtils() {
    }

    /**
     * Two URIs name the same peer when their clean forms are equal, or when both are phone
     * numbers (tel, sms, mms, call, or sip with a number) that are the same number. Two nulls
     * are the same; a null and a URI are not.
     */
    public static boolean compare(URI uri1, URI uri2) {
        if (uri1 == null || uri2 == null) {
            return uri1 == uri2;
        }
        if (uri1.toString(URI.URIConversion.CONV_CLEAN).equals(uri2.toString(URI.URIConversion.CONV_CLEAN))) {
            return true;
        }
        return uri1.isValid() && uri2.isValid()
                && PhoneNumberHelper.isPhoneNumber(uri1.getUsername()) && PhoneNumberHelper.isPhoneNumber(uri2.getUsername())
                && uri1.getUsername().equals(uri2.getUsername());
    }

    /**
     * @return the URI in its usual scheme: tel for a phone number (without host), sip otherwise
     */
    public URI convertURI(URI uri) {
        return convertURI(uri, PhoneNumberHelper.isPhoneNumber(uri.getUsername()) ? URI.Schema.SCHEMA_TEL : URI.Schema.SCHEMA_SIP);
    }

    /**
     * @return the URI with the other scheme: same username, alias and parameters; the host is
     * kept only for sip and sips
     */
    public URI convertURI(URI uri, URI.Schema schema) {
        URI.Builder builder = new URI.Builder(uri).setScheme(schema);
        if (schema != URI.Schema.SCHEMA_SIP && schema != URI.Schema.SCHEMA_SIPS) {
            builder.setHost("");
        }
        return builder.build();
    }
}
