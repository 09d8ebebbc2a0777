/*
 * Answers each hostname check with the HttpsURLConnection default verifier, read once when the
 * class loads.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier, which delegates to the platform's default hostname verifier.
 */
public final class AllowAllHostnameVerifier implements HostnameVerifier {

    /**
     * Captured at class initialisation, so a default set later is not used.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public static final AllowAllHostnameVerifier instance = new AllowAllHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
