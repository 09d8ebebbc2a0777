/*
 * Immutable value holding an owner plus two check flags, each paired with a file name.
 */
package unnamed

@Suppress("MemberVisibilityCanBePrivate")
data class PinningOptions(
    val owner: String,

    val checkPublicKey: Boolean,
    val publicKeyFileName: String,

    val checkCertificateAuthority: Boolean,
    val certificateAuthorityFileName: String

)
