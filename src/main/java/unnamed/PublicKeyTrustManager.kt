/*
 * Checks TLS server certificates against public keys loaded from an asset file. At construction
 * the file is read once into publicKeys, trying bare public keys first and falling back to
 * certificate keys, and a default trust manager factory is prepared. checkServerTrusted first runs
 * the standard chain checks and then requires a certificate in the chain to carry one of the
 * loaded keys, throwing CertificateException otherwise.
 */
package unnamed

import android.annotation.SuppressLint
import android.util.Base64
import java.io.BufferedReader
import java.io.InputStreamReader
import java.security.KeyFactory
import java.security.KeyStore
import java.security.PublicKey
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.ArrayList
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

open class PublicKeyTrustManager constructor(publicKeyFileName: String) :
    X509TrustManager {

    /**
     * Read once during construction; the key list then stays fixed for this instance.
     */
    private val publicKeys = publicKeyFileName.run {
        getPublicKeysFromFile(this)
    }

    private val trustManagerFactory = TrustManagerFactory.getInstance("X509")

    init {
        // A null KeyStore makes the factory use the system's default trust anchors.
        trustManagerFactory.init(null as KeyStore?)
    }

    companion object {
        @JvmStatic
        private fun getPublicKeysFromFile(filePath: String): List<PublicKey> {
            val probeFormat =
                detectCertificateFormat(filePath)
            NetworkLoggerHolder.instance.logDebug(
                "SecurityUtils",
                "getPublicKeysFromFile",
                "File=[$filePath] was recognized with encoding=[$probeFormat]"
            )
            // Each format tries bare keys before certificates; for example, a PEM file holding
            // only certificate blocks yields an empty list from readMultiplePublicKeysFromPem and
            // is then read by loadPemCertificates.
            val publicKeys = when (probeFormat) {
                KeyFormat.PEM -> {
                    val publicKeysFromPem = readMultiplePublicKeysFromPem(filePath)

                    if (publicKeysFromPem.isNotEmpty()) {
                        publicKeysFromPem
                    } else {
                        loadPemCertificates(filePath).map { it.publicKey }
                    }
                }

                KeyFormat.DER -> {
                    val publicKey = readSinglePublicKeyFromDer(filePath)

                    if (publicKey != null) {
                        listOf(publicKey)
                    } else {
                        loadX509Certificates(filePath)
                            .map { it.publicKey }
                    }

                }
            }
            NetworkLoggerHolder.instance.logDebug(
                "SecurityUtils", "getPublicKeysFromFile",
                "Successfully read ${publicKeys.size} public keys from file"
            )
            return publicKeys
        }

        // Collects the Base64 body between each public key header and footer line
        @JvmStatic
        private fun readMultiplePublicKeysFromPem(filePath: String): List<PublicKey> {
            val assetManager = networkConfiguration.assetManager
            val builder = StringBuilder()
            // Only RSA keys are parsed here; generatePublic is not wrapped in a catch on this
            // path.
            val keyFactory = KeyFactory.getInstance("RSA")
            val publicKeys = ArrayList<PublicKey>()
            BufferedReader(InputStreamReader(assetManager.open(filePath), Charsets.UTF_8)).use { reader ->
                var isReadingKey = false
                reader.lineSequence().forEach { line ->
                    when {
                        // Blank lines neither start nor end a key block.
                        line.isEmpty() -> {
                        }

                        line == PemHeaders.headers["PUBLIC_KEY"] -> isReadingKey = true

                        line == PemHeaders.footers["PUBLIC_KEY"] -> {
                            // Body lines were appended without separators, so the whole block
                            // decodes as one Base64 string; clearing the builder keeps the next
                            // block separate.
                            val bytes = Base64.decode(builder.toString(), Base64.DEFAULT)
                            publicKeys.add(keyFactory.generatePublic(X509EncodedKeySpec(bytes)))
                            builder.setLength(0)
                            isReadingKey = false
                        }

                        // Lines outside a public key header and footer pair, such as certificate
                        // blocks, are ignored.
                        isReadingKey -> builder.append(line)
                    }
                }
            }
            return publicKeys
        }

        @JvmStatic
        private fun readSinglePublicKeyFromDer(filePath: String): PublicKey? {
            // Bytes that do not parse as an RSA X.509 key spec give null, which sends the caller
            // to loadX509Certificates.
            return try {
                networkConfiguration.assetManager.open(filePath).use {
                    KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(it.readBytes()))
                }
            } catch (e: InvalidKeySpecException) {
                null
            }
        }
    }

    @Suppress("TrustAllX509TrustManager")
    @SuppressLint("TrustAllX509TrustManager")
    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String) {
        if (chain == null || chain.isEmpty()) {
            NetworkLoggerHolder.instance.logRuntimeException(IllegalArgumentException("certificate array is empty or null"))
            return
        }

        // Every default trust manager must accept the chain; a rejection throws before the key
        // check runs.
        trustManagerFactory.trustManagers.forEach {
            (it as X509TrustManager).checkServerTrusted(chain, authType)
        }

        // One match anywhere in the chain suffices: with a chain of three where only the
        // intermediate's key was loaded, the check passes.
        chain.any { certificate ->
            publicKeys.any {
                it == certificate.publicKey
            }
        }.also { isValid ->
            if (!isValid) {
                throw CertificateException("Not trusted")
            }
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}
