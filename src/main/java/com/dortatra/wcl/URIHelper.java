package com.dortatra.wcl;

/**
 * Makes URIs outside of a running engine, from a saved utils configuration: the app uses it until
 * the engine's URI context (COMLibApp.uri()) is valid.
 */
public class URIHelper {
    private Config m_config;
    private final PhoneNumberHelper m_phoneNumberHelper;

    private URIHelper(Config config, PhoneNumberHelper phoneNumberHelper) {
        m_config = config == null ? new Config("") : config;
        m_phoneNumberHelper = phoneNumberHelper;
    }

    public static URIHelper make(Config config, PhoneNumberHelper phoneNumberHelper) {
        return new URIHelper(config, phoneNumberHelper);
    }

    public void configure(Config config) {
        if (config != null) {
            m_config = config;
        }
    }

    /**
     * A builder of the URI that the string names. A sip: URI without a host gets the configured
     * domain.
     */
    public URI.Builder builder(String uri) {
        URI.Builder builder = new URI.Builder(uri, m_phoneNumberHelper);
        URI built = builder.build();
        if (URI.Schema.fromString(built.getScheme()) == URI.Schema.SCHEMA_SIP && built.getHost().isEmpty()
                && !m_config.getDomain().isEmpty()) {
            builder.setHost(m_config.getDomain());
        }
        return builder;
    }

    /**
     * @return the normalized username of the URI string, or "" when it is not a valid URI
     */
    public String extractUsername(String uri) {
        URI.Builder builder = builder(uri);
        return builder.isValid() ? builder.build().getUsername() : "";
    }

    public static class Config {
        private final String m_domain;

        public Config(String domain) {
            m_domain = domain == null ? "" : domain;
        }

        public String getDomain() {
            return m_domain;
        }
    }
}
