/*
 * Accepts only the exact, case-sensitive extension "vmg", and reports type 1.
 */
package unnamed

class VmgFileTypeMatcher(extra: BackupFolderType) : TypedMatcher {
    override fun isValid(extension: String) = extension == "vmg"

    override fun getType() = 1
}
