/*
 * Rebuilds a peer's certificate chain for OkHttp, starting at the leaf and repeatedly finding the
 * certificate that signed the last one. A trust root from the validator is preferred over the
 * certificates the peer sent. verifySignedBy checks a candidate by matching issuer to subject name
 * and then verifying the signature. The walk succeeds at a self-signed trusted certificate, or
 * where the chain runs out after a trusted one was found; otherwise it throws.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CertificateChainCleaner extends okhttp3.internal.tls.CertificateChainCleaner {
    public final CertificateValidator trustRootFinder;

    public CertificateChainCleaner(CertificateValidator trustRootFinder) {
        this.trustRootFinder = trustRootFinder;
    }

    @Override
    public List<Certificate> clean(List<? extends Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException {
        Deque<Certificate> queue = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        // The first certificate is taken as the leaf; an empty chain makes removeFirst throw
        // NoSuchElementException.
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        followIssuerChain:
        for (int c = 0; c < 9; c++) {
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);
            X509Certificate trustedCert = this.trustRootFinder.validate(toVerify);
            if (trustedCert != null) {
                // The root is skipped only when the lone leaf is itself that root, so the leaf is
                // not listed twice.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }

                // A self-signed trusted certificate ends the chain; a trusted intermediate is
                // recorded and the next step continues from it.
                if (this.verifySignedBy(trustedCert, trustedCert)) {
                    return result;
                }

                foundTrustedCertificate = true;
            } else {
                // No trust root vouches for this certificate, so the peer's remaining certificates
                // are searched for its signer; a match is removed so it cannot be used twice.
                Iterator i = queue.iterator();

                while (i.hasNext()) {
                    X509Certificate ca = (X509Certificate) i.next();
                    if (verifySignedBy(toVerify, ca)) {
                        i.remove();
                        result.add(ca);
                        continue followIssuerChain;
                    }
                }

                // With no signer left, the chain is accepted only if an earlier step reached a
                // trusted certificate.
                if (!foundTrustedCertificate) {
                    throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
                }

                return result;
            }
        }

        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    public final boolean verifySignedBy(X509Certificate toVerify, X509Certificate signerCandidate) {
        // The name comparison filters candidates before the costlier signature check; any verify
        // failure counts as not signed.
        if (!toVerify.getIssuerDN().equals(signerCandidate.getSubjectDN())) {
            return false;
        } else {
            try {
                toVerify.verify(signerCandidate.getPublicKey());
                return true;
            } catch (GeneralSecurityException e) {
                return false;
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        return other == this || other instanceof CertificateChainCleaner && ((CertificateChainCleaner) other).trustRootFinder
                .equals(this.trustRootFinder);
    }

    @Override
    public int hashCode() {
        return this.trustRootFinder.hashCode();
    }
}
