/*
 * Holds root certificates grouped by subject name and finds the root that signed a given
 * certificate. The constructor fills the map. validate looks up the certificate's issuer name
 * among the subjects and tries each candidate's public key until a signature verifies. Equality
 * and hashing depend only on the map contents.
 */
package unnamed;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class CertificateStore implements CertificateValidator {
    /**
     * Linked collections keep insertion order for subjects and within each set, so validate tries
     * same-subject roots in the order they were passed.
     */
    public final Map<X500Principal, Set<X509Certificate>> certificatesBySubject = new LinkedHashMap<>();

    public CertificateStore(X509Certificate... rootCaCertificates) {
        super();
        for (X509Certificate certificate : rootCaCertificates) {
            X500Principal subject = certificate.getSubjectX500Principal();
            Set<X509Certificate> subjectCertificates = this.certificatesBySubject.get(subject);
            if (subjectCertificates == null) {
                subjectCertificates = new LinkedHashSet<>(1);
                this.certificatesBySubject.put(subject, subjectCertificates);
            }
            // A certificate passed twice is kept once, because the set ignores an equal element.
            subjectCertificates.add(certificate);
        }
    }

    @Override
    public X509Certificate validate(X509Certificate certificate) {
        X500Principal issuer = certificate.getIssuerX500Principal();
        Set<X509Certificate> issuerCertificates = this.certificatesBySubject.get(issuer);

        if (issuerCertificates != null) {
            for (X509Certificate issuerCertificate : issuerCertificates) {
                PublicKey publicKey = issuerCertificate.getPublicKey();
                try {
                    certificate.verify(publicKey);
                    return issuerCertificate;
                } catch (Exception e) {}
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CertificateStore)) {
            return false;
        }
        CertificateStore o = (CertificateStore) other;
        if (!o.certificatesBySubject.equals(this.certificatesBySubject)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return this.certificatesBySubject.hashCode();
    }
}
