/*
 * Builds an X509TrustManager that needs two trust decisions for a server: one from the platform's
 * default PKIX trust store and one from a store filled from a certificate file. The init block
 * detects whether the file is PEM or DER, loads each certificate into an in-memory BKS key store
 * and takes the custom manager from it. Server checks run the default managers first and then the
 * custom one. Accepted issuers merge both sources.
 */
package unnamed

import android.annotation.SuppressLint
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

@SuppressLint("CustomX509TrustManager")
internal class CustomTrustManager(certificateAuthorityFilePath: String) : X509TrustManager {

    private val customTrustManager: X509TrustManager
    /**
     * A null KeyStore makes the factory use the platform's default trusted CAs.
     */
    private val defaultTrustManagerFactory = TrustManagerFactory.getInstance("PKIX").apply { init(null as KeyStore?) }
    /**
     * Built once, on the first getAcceptedIssuers call, after init has set customTrustManager.
     * System issuers come first, then those from the file.
     */
    private val allAcceptedIssuers: Array<X509Certificate> by lazy {
        ArrayList<X509Certificate>(0).apply {
            defaultTrustManagerFactory.trustManagers
              .filterIsInstance<X509TrustManager>()
              .map { trustManager -> addAll(trustManager.acceptedIssuers) }
            addAll(customTrustManager.acceptedIssuers)
        }.toTypedArray()
    }

    init {
        val encoding = detectCertificateFormat(certificateAuthorityFilePath)
        NetworkLoggerHolder.instance.logDebug(
          "SecurityUtils",
          "getCertificatesFromFile",
          "File=[$certificateAuthorityFilePath] was recognized with encoding=[$encoding]"
        )
        val certificates = when (encoding) {
            KeyFormat.PEM -> loadPemCertificates(certificateAuthorityFilePath)
            KeyFormat.DER -> loadX509Certificates(certificateAuthorityFilePath)
        }
        NetworkLoggerHolder.instance.logDebug(
          "SecurityUtils",
          "getCertificatesFromFile",
          "Successfully read ${certificates.size} certificates from file"
        )

        // Starts as an empty in-memory store. Each certificate's list index becomes its alias, so
        // three certificates are stored as "0", "1" and "2".
        val localTrustStore = KeyStore.getInstance("BKS")
        localTrustStore.load(null, null)
        certificates.forEachIndexed { i, rootCert -> localTrustStore.setCertificateEntry(i.toString(), rootCert) }

        val customCaTrustManagerFactory = TrustManagerFactory.getInstance("PKIX")
        customCaTrustManagerFactory.init(localTrustStore)
        // Only the first trust manager from the factory is used, and the cast throws if it is not
        // an X509TrustManager.
        customTrustManager = customCaTrustManagerFactory.trustManagers[0] as X509TrustManager
    }

    @SuppressLint("TrustAllX509TrustManager")
    override fun checkClientTrusted(certificates: Array<out X509Certificate>?, authType: String?) {
        /* do nothing */
    }

    override fun checkServerTrusted(certificates: Array<out X509Certificate>?, authType: String?) {
        if (certificates.isNullOrEmpty()) {
            NetworkLoggerHolder.instance.logRuntimeException(IllegalArgumentException("certificate array is empty or null"))
            return
        }
        // Default verification (system trusted CAs)
        defaultTrustManagerFactory.trustManagers
          .forEach { (it as X509TrustManager).checkServerTrusted(certificates, authType) }

        // Custom verification (imported certificate as trusted CA)
        customTrustManager.checkServerTrusted(certificates, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = allAcceptedIssuers
}
