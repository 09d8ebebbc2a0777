package unnamed

import androidx.annotation.NonNull
import androidx.annotation.Nullable
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * Public Key Trust manager for Https/SSL connections that also validates with a custom trust manager.
 */
class CertificatePinningTrustManager(
    @NonNull publicKeyFile: String, @NonNull val customTrustManager: X509TrustManager
) : PublicKeyTrustManager(publicKeyFile) {

    /**
     * A chain must pass both checks. Either one throwing CertificateException rejects it.
     */
    @Throws(CertificateException::class)
    override fun checkServerTrusted(@Nullable chain: Array<out X509Certificate>?, @NonNull authType: String) {
        // Let the PublicKeyTrustManager validate first the provided certificate keys.
        super.checkServerTrusted(chain, authType)
        // Runs only after the public key check has passed without throwing.
        customTrustManager.checkServerTrusted(chain, authType)
    }

    @NonNull
    override fun getAcceptedIssuers(): Array<X509Certificate> {
        // Accepted issuers come only from the custom trust manager.
        return customTrustManager.acceptedIssuers
    }
}
