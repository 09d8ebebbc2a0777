package unnamed;

import java.io.IOException;
import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

/** Selects TLS connection spec when establishing an HTTPS connection. */
public final class ConnectionSpecSelector {
    /** The connection specs to consider for use with the next connection. */
    public final List<ConnectionSpec> connectionSpecs;

    /** The index of the next connection spec to try. */
    public int nextModeIndex = 0;

    /**
     * Whether the connection is a fallback attempt.
     */
    public boolean isFallback;
    /**
     * Whether a later connection spec is still compatible with the socket.
     */
    public boolean isFallbackPossible;

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    /**
     * Configures the supplied {@link SSLSocket} using an
     * appropriate {@link ConnectionSpec}. Returns the selected {@code ConnectionSpec}, or throws an
     * {@link UnknownServiceException} if no acceptable connection spec can be found.
     */
    public ConnectionSpec configureSecureSocket(
            SSLSocket sslSocket) throws IOException {
        ConnectionSpec tlsConfiguration = null;
        // The search starts at nextModeIndex, so repeated calls walk forward through the specs.
        // With specs [A, B] and A chosen, the index becomes 1 and the next call can only pick B.
        for (int i = this.nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
            ConnectionSpec connectionSpec = connectionSpecs.get(i);
            if (connectionSpec.isCompatible(sslSocket)) {
                tlsConfiguration = connectionSpec;
                nextModeIndex = i + 1;
                break;
            }
        }

        // Thrown when no spec from nextModeIndex onwards is compatible, which includes an empty
        // list.
        if (tlsConfiguration == null) {
            throw new UnknownServiceException("Unable to find acceptable protocols. isFallback="
                    + isFallback + ", modes=" + connectionSpecs
                    + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
        }

        // A fallback is possible when any remaining spec is compatible with the socket
        boolean fallbackPossible = false;
        // Only specs after the chosen one are checked.
        for (int i = nextModeIndex; i < connectionSpecs.size(); i++) {
            if (connectionSpecs.get(i).isCompatible(sslSocket)) {
                fallbackPossible = true;
                break;
            }
        }
        isFallbackPossible = fallbackPossible;

        boolean isFallback = this.isFallback;
        // A spec without cipher suites or TLS versions keeps the socket's enabled list for that
        // part.
        String[] cipherSuitesIntersection = tlsConfiguration.cipherSuites != null
                ? qh5.s(ol0.b,
                sslSocket.getEnabledCipherSuites(), tlsConfiguration.cipherSuites)
                : sslSocket.getEnabledCipherSuites();

        String[] tlsVersionsintersection = tlsConfiguration.tlsVersions != null
                ? qh5.s(qh5.q,
                sslSocket.getEnabledProtocols(),
                tlsConfiguration.tlsVersions)
                : sslSocket.getEnabledProtocols();

        String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
        int indexOfFallbackScsv = -1;
        for (int i = 0; i < supportedCipherSuites.length; i++) {
            if (ol0.b.compare(supportedCipherSuites[i], "TLS_FALLBACK_SCSV") == 0) {
                indexOfFallbackScsv = i;
                break;
            }
        }

        // On a fallback attempt, the socket's own TLS_FALLBACK_SCSV entry is appended last so the
        // server can tell this is a retry; three suites become four. If the socket does not
        // support it, the list stays unchanged.
        if (isFallback && indexOfFallbackScsv != -1) {
            String fallbackScsv = supportedCipherSuites[indexOfFallbackScsv];
            String[] withFallback = new String[cipherSuitesIntersection.length + 1];
            System.arraycopy(cipherSuitesIntersection, 0, withFallback, 0, cipherSuitesIntersection.length);
            withFallback[withFallback.length - 1] = fallbackScsv;
            cipherSuitesIntersection = withFallback;
        }

        ConnectionSpec.Builder builder = new ConnectionSpec.Builder(tlsConfiguration);
        builder.cipherSuites(cipherSuitesIntersection);
        builder.tlsVersions(tlsVersionsintersection);
        ConnectionSpec specToApply = new ConnectionSpec(builder);

        // Null lists leave the socket's current settings in place.
        if (specToApply.tlsVersions != null) {
            sslSocket.setEnabledProtocols(specToApply.tlsVersions);
        }
        if (specToApply.cipherSuites != null) {
            sslSocket.setEnabledCipherSuites(specToApply.cipherSuites);
        }

        // Returns the matched spec, not the narrowed one applied to the socket.
        return tlsConfiguration;
    }
}
