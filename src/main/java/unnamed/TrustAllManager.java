/*
 * X509 trust manager that hands every check to the platform's default trust manager, which is
 * looked up once per instance. Accepted issuers come from that manager, with an empty array in
 * place of null. A failed certificate check is rethrown as an unchecked IllegalArgumentException.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@SuppressLint({"TrustAllX509TrustManager", "CustomX509TrustManager"})
public final class TrustAllManager implements X509TrustManager {
    @NonNull
    public static final X509Certificate[] EMPTY_CERTIFICATES = new X509Certificate[0];

    // Set up during construction, so a failed lookup makes the constructor throw.
    private final X509TrustManager platformTrustManager = platformTrustManager();

    // A null key store makes the factory use the platform's default trust store. The first X509
    // manager found is returned. A security failure, or finding no X509 manager, becomes
    // IllegalStateException.
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @NonNull
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] issuers = platformTrustManager.getAcceptedIssuers();
        return issuers != null ? issuers : EMPTY_CERTIFICATES;
    }

    @Override
    public void checkClientTrusted(@Nullable X509Certificate[] chain, @Nullable String authType) {
        try {
            platformTrustManager.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            // Callers catching CertificateException will not catch this; it propagates unchecked.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void checkServerTrusted(@Nullable X509Certificate[] chain, @Nullable String authType) {
        try {
            platformTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
