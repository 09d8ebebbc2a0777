package com.dortatra.wcl;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An address of a peer, a conversation or a service: a scheme, a username, an optional host, an
 * optional alias (display name) and optional extra parameters. Its string forms:
 * <ul>
 * <li>CONV_CLEAN: scheme:username[@host], what identifies the peer;</li>
 * <li>CONV_COMPLETE: the clean form followed by ;name=value for each extra parameter;</li>
 * <li>CONV_NONE: the string that the URI was built from, or the complete form when there was
 * none.</li>
 * </ul>
 * Two URIs are equal when their complete forms are; the alias and the original string do not
 * count. URIs are made by a {@link Builder}, from a string or from another URI.
 */
public class URI implements Serializable {
    private static final long serialVersionUID = 1L;

    static final String PARAM_SLOT = "slot";
    static final String PARAM_SERVICE_CODE = "servicecode";

    private String m_scheme;
    private String m_username;
    private String m_usernameOriginal;
    private String m_host;
    private String m_alias;
    private String m_originalString;
    private LinkedHashMap<String, String> m_extraParameters;

    /**
     * An empty URI, which is not valid.
     */
    public URI() {
        m_scheme = "";
        m_username = "";
        m_usernameOriginal = "";
        m_host = "";
        m_alias = "";
        m_originalString = "";
        m_extraParameters = new LinkedHashMap<String, String>();
    }

    private URI(URI other) {
        m_scheme = other.m_scheme;
        m_username = other.m_username;
        m_usernameOriginal = other.m_usernameOriginal;
        m_host = other.m_host;
        m_alias = other.m_alias;
        m_originalString = other.m_originalString;
        m_extraParameters = new LinkedHashMap<String, String>(other.m_extraParameters);
    }

    public String getAlias() {
        return m_alias;
    }

    /**
     * @return the value of the extra parameter, or null when the URI has none of that name
     */
    public String getExtraParameter(String name) {
        return m_extraParameters.get(name);
    }

    public String getHost() {
        return m_host;
    }

    /**
     * @return the string the URI was built from ("" for a URI built from parts)
     */
    public String getOriginalString() {
        return m_originalString;
    }

    public String getScheme() {
        return m_scheme;
    }

    /**
     * @return the username in its normalized form (a phone number in international format)
     */
    public String getUsername() {
        return m_username;
    }

    /**
     * @param normalized false for the username as it was given, before any normalization
     */
    public String getUsername(boolean normalized) {
        return normalized ? m_username : m_usernameOriginal;
    }

    public String getUsernameOriginal() {
        return m_usernameOriginal;
    }

    /**
     * A URI is valid when it has both a scheme and a username.
     */
    public boolean isValid() {
        return !m_scheme.isEmpty() && !m_username.isEmpty();
    }

    @Override
    public String toString() {
        return toString(URIConversion.CONV_COMPLETE);
    }

    /**
     * @param conversion the ordinal of a {@link URIConversion}; any other value gives the complete
     *                   form
     */
    public String toString(int conversion) {
        URIConversion[] values = URIConversion.values();
        return toString(conversion >= 0 && conversion < values.length ? values[conversion] : URIConversion.CONV_COMPLETE);
    }

    public String toString(URIConversion conversion) {
        if (conversion == URIConversion.CONV_NONE && !m_originalString.isEmpty()) {
            return m_originalString;
        }
        if (!isValid()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(m_scheme).append(':').append(m_username);
        if (!m_host.isEmpty()) {
            sb.append('@').append(m_host);
        }
        if (conversion != URIConversion.CONV_CLEAN) {
            for (Map.Entry<String, String> param : m_extraParameters.entrySet()) {
                sb.append(';').append(param.getKey());
                if (param.getValue() != null && !param.getValue().isEmpty()) {
                    sb.append('=').append(param.getValue());
                }
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof URI)) {
            return false;
        }
        return toString(URIConversion.CONV_COMPLETE).equals(((URI) o).toString(URIConversion.CONV_COMPLETE));
    }

    @Override
    public int hashCode() {
        return toString(URIConversion.CONV_COMPLETE).hashCode();
    }

    /**
     * @return the service code parameter, or null when the URI has none
     */
    public String getServiceCodeParameter() {
        return getExtraParameter(PARAM_SERVICE_CODE);
    }

    /**
     * @return the SIM slot that the slot parameter names, or -1 when the URI has none
     */
    public static int getSlotParameter(URI uri) {
        String slot = uri == null ? null : uri.getExtraParameter(PARAM_SLOT);
        if (slot == null) {
            return -1;
        }
        try {
            return Integer.parseInt(slot);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * @return the username part of a URI string: what lies between the scheme and the host or the
     * first parameter ("" for null)
     */
    public static String getUsername(String uri) {
        if (uri == null) {
            return "";
        }
        return Builder.parse(uri, null).m_username;
    }

    /**
     * The URI schemes that the engine tells apart. fromString maps a scheme name to its value,
     * case-insensitively, and anything it does not know to SCHEMA_OTHER.
     */
    public enum Schema {
        SCHEMA_SIP("sip"),
        SCHEMA_SIPS("sips"),
        SCHEMA_TEL("tel"),
        SCHEMA_SMS("sms"),
        SCHEMA_MMS("mms"),
        SCHEMA_MAILTO("mailto"),
        SCHEMA_CALL("call"),
        SCHEMA_SMSPLUGIN("smsplugin"),
        SCHEMA_OTHER("");

        private final String mName;

        Schema(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }

        public static Schema fromString(String scheme) {
            if (scheme != null && !scheme.isEmpty()) {
                String lower = scheme.toLowerCase(Locale.ROOT);
                for (Schema schema : values()) {
                    if (schema.mName.equals(lower)) {
                        return schema;
                    }
                }
            }
            return SCHEMA_OTHER;
        }
    }

    /**
     * The string forms of a URI, in the order of the int codes that toString(int) takes.
     */
    public enum URIConversion {
        CONV_NONE,
        CONV_CLEAN,
        CONV_COMPLETE
    }

    /**
     * Makes URIs. A builder from the URI context (COMLibApp.uri().builder(...)) parses a string
     * and normalizes phone numbers with that context's phone number helper; a plain
     * {@code new URI.Builder()} starts empty and builds an invalid URI until parts are set.
     * <p>
     * Accepted strings: {@code "alias" <scheme:user@host;name=value>}, {@code scheme:user@host;name=value},
     * and a bare username, which is read as a phone number (tel:) when it has one, else as sip:.
     */
    public static class Builder {
        private URI m_uri;

        public Builder() {
            m_uri = new URI();
        }

        public Builder(String uri, PhoneNumberHelper helper) {
            m_uri = parse(uri, helper);
        }

        public Builder(URI uri) {
            m_uri = uri == null ? new URI() : new URI(uri);
        }

        static URI parse(String text, PhoneNumberHelper helper) {
            URI uri = new URI();
            if (text == null) {
                return uri;
            }
            String s = text.trim();
            uri.m_originalString = s;
            int lt = s.indexOf('<');
            int gt = s.lastIndexOf('>');
            if (lt >= 0 && gt > lt) {
                String alias = s.substring(0, lt).trim();
                if (alias.length() >= 2 && alias.startsWith("\"") && alias.endsWith("\"")) {
                    alias = alias.substring(1, alias.length() - 1);
                }
                uri.m_alias = alias;
                s = s.substring(lt + 1, gt).trim();
            }
            String[] parts = s.split(";");
            String address = parts[0];
            for (int i = 1; i < parts.length; i++) {
                if (parts[i].isEmpty()) {
                    continue;
                }
                int eq = parts[i].indexOf('=');
                if (eq < 0) {
                    uri.m_extraParameters.put(parts[i], "");
                } else {
                    uri.m_extraParameters.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
                }
            }
            int colon = address.indexOf(':');
            // "+1:..." or "12:30" are not schemes: a scheme starts with a letter
            if (colon > 0 && Character.isLetter(address.charAt(0))) {
                uri.m_scheme = address.substring(0, colon).toLowerCase(Locale.ROOT);
                address = address.substring(colon + 1);
                if (address.startsWith("//")) {
                    address = address.substring(2);
                }
            }
            int at = address.lastIndexOf('@');
            if (at >= 0) {
                uri.m_host = address.substring(at + 1);
                address = address.substring(0, at);
            }
            uri.m_usernameOriginal = address;
            boolean phone = PhoneNumberHelper.isPhoneNumber(address);
            if (uri.m_scheme.isEmpty() && !address.isEmpty()) {
                uri.m_scheme = phone ? Schema.SCHEMA_TEL.getName() : Schema.SCHEMA_SIP.getName();
            }
            uri.m_username = phone && uri.m_host.isEmpty() && helper != null
                    ? helper.toInternationalFormat(address) : address;
            return uri;
        }

        public URI build() {
            return new URI(m_uri);
        }

        /**
         * Whether the URI that build() would give is valid.
         */
        public boolean isValid() {
            return m_uri.isValid();
        }

        public Builder setAlias(String alias) {
            m_uri.m_alias = alias == null ? "" : alias;
            return this;
        }

        /**
         * A null value removes the parameter.
         */
        public Builder setExtraParameter(String name, String value) {
            if (value == null) {
                m_uri.m_extraParameters.remove(name);
            } else {
                m_uri.m_extraParameters.put(name, value);
            }
            return this;
        }

        public Builder setHost(String host) {
            m_uri.m_host = host == null ? "" : host;
            return this;
        }

        public Builder setScheme(Schema schema) {
            m_uri.m_scheme = schema.getName();
            return this;
        }

        public Builder setUsername(String username) {
            m_uri.m_username = username == null ? "" : username;
            m_uri.m_usernameOriginal = m_uri.m_username;
            return this;
        }

        /**
         * @return a copy of the URI that names the SIM slot to use
         */
        public static URI setSlotParameter(URI uri, int slotId) {
            return new Builder(uri).setExtraParameter(PARAM_SLOT, Integer.toString(slotId)).build();
        }

        public static URI removeSlotParameter(URI uri) {
            return new Builder(uri).setExtraParameter(PARAM_SLOT, null).build();
        }

        /**
         * @return a copy of the URI with the service code parameter (null or "" removes it)
         */
        public static URI setServiceCodeParameter(URI uri, String serviceCode) {
            return new Builder(uri).setExtraParameter(PARAM_SERVICE_CODE,
                    serviceCode == null || serviceCode.isEmpty() ? null : serviceCode).build();
        }
    }
}
