/*
 * Reads certificate files from the app's asset manager, reached through the shared network
 * configuration, and turns them into X.509 certificates. detectCertificateFormat looks for a line
 * starting with five dashes to tell PEM armour from DER. loadX509Certificates hands the whole
 * stream to the platform certificate factory. loadPemCertificates parses the text itself,
 * gathering the Base64 between each "CRT" header and footer and decoding one block at a time. Each
 * function opens its own stream and closes it before returning.
 */
@file:JvmName("AssetCertificateLoader")

package unnamed

import java.io.ByteArrayInputStream
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

fun detectCertificateFormat(assetPathName: String): KeyFormat {
    val networkConfiguration = unnamed.networkConfiguration
    val assetManager = networkConfiguration.assetManager

    // a line starting with "-----" marks PEM armour; without one the file is taken as DER
    val line = assetManager.open(assetPathName).bufferedReader(Charsets.UTF_8).useLines {
        // firstOrNull stops at the first matching line, so PEM files are read only up to their
        // first armour line, while a file without one is scanned to the end and yields null.
        it.firstOrNull { line -> line.startsWith("-----") }
    }
    return when (line) {
        null -> KeyFormat.DER
        else -> KeyFormat.PEM
    }
}

@Throws(CertificateException::class)
fun loadX509Certificates(assetPathName: String): List<X509Certificate> {
    val networkConfiguration = unnamed.networkConfiguration
    val assetManager = networkConfiguration.assetManager
    val certificateFactory = CertificateFactory.getInstance("X.509")
    return assetManager.open(assetPathName).use {
        // generateCertificates may return several certificates from one stream, and each one is
        // cast to X509Certificate.
        certificateFactory.generateCertificates(it).map { cert -> cert as X509Certificate }
    }
}

@Throws(CertificateException::class)
fun loadPemCertificates(assetPathName: String): List<X509Certificate> {
    val networkConfiguration = unnamed.networkConfiguration
    val assetManager = networkConfiguration.assetManager
    val contentBuffer = StringBuilder() // gather up the PEM contents in this buffer,
    val certificateFactory = CertificateFactory.getInstance("X.509")
    val certificates = mutableListOf<X509Certificate>() // we might have many certs in our stream

    // True only between a header line and its footer, so text outside a block, such as comments
    // before the header, is ignored.
    var isReadingChainCertificate = false
    assetManager.open(assetPathName).reader(Charsets.UTF_8).use { reader ->
        reader.forEachLine { line ->
            if (line.isNotEmpty()) {
                // Lines are matched exactly against the header and footer strings, so a marker
                // line with trailing spaces is treated as ordinary content.
                when {
                    PemHeaders.headers["CRT"] == line -> {
                        isReadingChainCertificate = true
                    }

                    PemHeaders.footers["CRT"] == line -> {
                        // create cert from contents of buffer, then reset buffer
                        val decoded = android.util.Base64.decode(contentBuffer.toString(), android.util.Base64.DEFAULT)
                        val chain = certificateFactory.generateCertificates(ByteArrayInputStream(decoded))
                        @Suppress("UNCHECKED_CAST")
                        certificates.addAll(chain as Collection<X509Certificate>)
                        // Clearing the buffer keeps the next block's Base64 from being joined onto
                        // this one's.
                        contentBuffer.setLength(0)
                        isReadingChainCertificate = false
                    }

                    isReadingChainCertificate -> {
                        contentBuffer.append(line) // append this line to the buffer
                    }
                }
            }
        }
    }

    return certificates
}
