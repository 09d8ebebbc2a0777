/*
 * Builds OkHttp client builders with a user-agent header, request logging, a trust manager picked
 * from PinningOptions, and optional basic or digest authentication and timeouts.
 * createClientBuilder is the entry point: it chooses the authenticated or the plain path and then
 * applies any timeout. Both paths start from getSecureClientBuilder, which calls
 * createBaseBuilder. providerPatched is process-wide state that createBaseBuilder clears on its
 * first run.
 */
package unnamed

import android.os.Build
import com.burgstaller.okhttp.basic.BasicAuthenticator
import com.burgstaller.okhttp.digest.CachingAuthenticator
import com.burgstaller.okhttp.digest.Credentials
import com.burgstaller.okhttp.digest.DigestAuthenticator
import com.dortatra.wcl.COMLibApp
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.Security
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import org.conscrypt.OpenSSLProvider

object OkHttpClientBuilderFactory {

    // Stays true until the first builder has attempted the security provider patch
    @Volatile
    var providerPatched = true

    /**
     * This is the default auth list, and createAuthenticatedBuilder maps both names to
     * authenticators.
     */
    fun getDefaultAuthSchemes(): List<String> {
        return listOf("basic", "digest")
    }

    fun createBaseBuilder(options: PinningOptions, logLevel: HttpLoggingInterceptor.Level): OkHttpClient.Builder {
        val clientBuilder = OkHttpClient.Builder()

        // Log lines go to an ExportRequest2 built from the same options, at the given level.
        val logger = HttpLoggingInterceptor(ExportRequest2(options)).apply {
            level = logLevel
        }

        networkConfiguration
        // The user agent reads as name/major.minor.build, for example App/2.3.41.
        val define = COMLibApp.getCoreConfig().appInfo
        clientBuilder.interceptors().add(
                UserAgentInterceptor(
                        "${define.name}/${define.major}.${define.minor}.${define.build}"
                )
        )
        // The logger is added after the user-agent interceptor, so it logs the request as that
        // interceptor passes it on.
        clientBuilder.interceptors().add(logger)

        if (providerPatched) {
            // The flag is cleared before the SDK check, so every later call skips this block
            // whatever the API level.
            providerPatched = false
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                val start = System.currentTimeMillis()
                // Position 1 makes Conscrypt the most preferred provider; the returned position is
                // -1 when it was already installed.
                val position = Security.insertProviderAt(OpenSSLProvider(), 1)
                val inTime = System.currentTimeMillis() - start
                NetworkLoggerHolder.instance.logDebug("SecurityUtils", "updateSecurityProviderCompat", "Patched security provider in=$inTime ms. Placed at position=$position")
            }
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            // On these API levels the modern spec is widened to TLS 1.2, 1.1 and 1.0, and the
            // compatible spec is listed as the fallback.
            val specBuilder = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            specBuilder.tlsVersions(TlsVersion.TLS_1_2,
                    TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
            clientBuilder.connectionSpecs(listOf(
                    specBuilder.build(),
                    ConnectionSpec.COMPATIBLE_TLS
            ))
        }

        return clientBuilder
    }

    /**
     * There are no credentials and no timeout here, so this always yields an unauthenticated
     * builder at BASIC logging.
     */
    fun createDefaultBuilder(options: PinningOptions) = createClientBuilder(options)

    /**
     * This uses the default basic and digest schemes; if either credential is empty, it falls back
     * to the unauthenticated path.
     */
    fun createCredentialedBuilder(options: PinningOptions, logLevel: HttpLoggingInterceptor.Level, userName: String, password: String) =
            createClientBuilder(options, logLevel, userName, password)

    fun createAuthenticatedBuilder(options: PinningOptions, logLevel: HttpLoggingInterceptor.Level, username: String, password: String, authSchemes: List<String>): OkHttpClient.Builder {
        val clientBuilder = getSecureClientBuilder(options, logLevel)
        val credentials = Credentials(username, password)
        val schemes = HashMap<String, Any>()
        for (scheme in authSchemes) {
            // Only the exact lowercase name basic selects basic. Any other entry, unknown or
            // differently cased, registers digest, and repeated names overwrite the same key.
            if (scheme.contentEquals("basic", false)) {
                schemes["basic".lowercase(Locale.getDefault())] = BasicAuthenticator(credentials)
            } else {
                schemes["digest".lowercase(Locale.getDefault())] = DigestAuthenticator(credentials)
            }
        }
        // The interceptor and the authenticator receive the same map instance, so entries stored
        // by one are visible to the other.
        val authCache = ConcurrentHashMap<String, CachingAuthenticator>()
        clientBuilder.apply {
            interceptors().add(AuthCacheInterceptor(authCache))
            authenticator(AuthCaptureInterceptor(MultiAuthenticator(schemes), authCache))
        }
        return clientBuilder
    }

    @JvmOverloads
    fun createClientBuilder(
            options: PinningOptions,
            logLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BASIC,
            userName: String = "",
            password: String = "",
            auth: List<String> = getDefaultAuthSchemes(),
            timeout: Long = -1
    ): OkHttpClient.Builder {
        val builder = when {
            // Both credentials must be non-empty; a user name with an empty password gets no
            // authentication.
            userName.isNotEmpty() && password.isNotEmpty() -> {
                when {
                    timeout > -1 -> {
                        createAuthenticatedBuilder(options, logLevel, userName, password, auth).apply {
                            connectTimeout(timeout, TimeUnit.MILLISECONDS)
                            readTimeout(timeout, TimeUnit.MILLISECONDS)
                            writeTimeout(timeout, TimeUnit.MILLISECONDS)
                        }
                    }
                    else -> createAuthenticatedBuilder(options, logLevel, userName, password, auth)
                }
            }
            else -> {
                when {
                    timeout > -1 -> {
                        getSecureClientBuilder(options, logLevel).apply {
                            connectTimeout(timeout, TimeUnit.MILLISECONDS)
                            readTimeout(timeout, TimeUnit.MILLISECONDS)
                            writeTimeout(timeout, TimeUnit.MILLISECONDS)
                        }
                    }
                    else -> getSecureClientBuilder(options, logLevel)
                }
            }
        }
        return builder
    }

    fun getSecureClientBuilder(options: PinningOptions, logLevel: HttpLoggingInterceptor.Level): OkHttpClient.Builder {
        val clientBuilder = createBaseBuilder(options, logLevel)
        // The combined case must be tested first, because each single-check branch would also
        // match it.
        val trustManager: X509TrustManager? = when {
            options.checkPublicKey && options.publicKeyFileName.hasText() && options.checkCertificateAuthority && options.certificateAuthorityFileName.hasText() -> {
                CertificatePinningTrustManager(options.publicKeyFileName, CustomTrustManager(options.certificateAuthorityFileName))
            }
            options.checkPublicKey && options.publicKeyFileName.hasText() -> PublicKeyTrustManager(options.publicKeyFileName)
            options.checkCertificateAuthority && options.certificateAuthorityFileName.hasText() -> CustomTrustManager(options.certificateAuthorityFileName)
            // When neither check is set, TrustAllManager is used. A check that is set but has no
            // file name lands in the null case, for example checkPublicKey with an empty name and
            // no CA check, which leaves OkHttp's default trust.
            !options.checkPublicKey && !options.checkCertificateAuthority -> TrustAllManager()
            else -> null
        }
        val socketFactory = trustManager?.let {
            try {
                // The context gets only the chosen trust manager and no key managers, and setup
                // failures are rethrown as an unchecked SecurityException.
                val context = SSLContext.getInstance("TLS")
                context.init(null, arrayOf<TrustManager>(it), SecureRandom())
                context.socketFactory
            } catch (e: NoSuchAlgorithmException) {
                throw SecurityException("Exception obtaining SSL Socket Factory ${e.message}")
            } catch (e: KeyManagementException) {
                throw SecurityException("Exception initializing SSL Socket Factory ${e.message}")
            }
        }
        // okhttp builds the certificate chain cleaner from the same trust manager here.
        if (socketFactory != null && trustManager != null) {
            clientBuilder.sslSocketFactory(socketFactory, trustManager)
        }

        // This keeps the text after the last dot of toString, so with a default toString,
        // pkg.CustomTrustManager@1a2b logs as CustomTrustManager@1a2b.
        val trustName = trustManager?.toString()?.substringAfterLast('.') ?: "default trust manager"
        NetworkLoggerHolder.instance.logDebug("OkHttpClientBuilderFactory", "getSecureClientBuilder", "Options=[$options] acquired $trustName")

        return clientBuilder
    }
}
