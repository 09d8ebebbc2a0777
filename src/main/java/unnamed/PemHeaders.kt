package unnamed

/**
 * The lines that open and close each kind of block of a PEM file, by block kind: "CRT" for a
 * certificate, "PUBLIC_KEY" for a public key.
 */
object PemHeaders {
    val headers: Map<String, String> = mapOf(
        "CRT" to "-----BEGIN CERTIFICATE-----",
        "PUBLIC_KEY" to "-----BEGIN PUBLIC KEY-----"
    )

    val footers: Map<String, String> = mapOf(
        "CRT" to "-----END CERTIFICATE-----",
        "PUBLIC_KEY" to "-----END PUBLIC KEY-----"
    )
}
