package unnamed;

import java.security.cert.X509Certificate;

/**
 * Validates a given certificate.
 */
public interface CertificateValidator {
    /**
     * Checks the given client certificate and returns the resulting certificate.
     */
    X509Certificate validate(X509Certificate clientCertificate);
}
