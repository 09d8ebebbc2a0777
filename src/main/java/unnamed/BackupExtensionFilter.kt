package unnamed

/**
 * A [TypedMatcher] implementation that only accepts the "backup" extension.
 */
class BackupExtensionFilter : TypedMatcher {

    override fun getType() = 0

    override fun isValid(extension: String): Boolean {
        // This is an exact, case-sensitive match with no leading dot, so "BACKUP" or ".backup"
        // fail.
        return extension == "backup"
    }
}
