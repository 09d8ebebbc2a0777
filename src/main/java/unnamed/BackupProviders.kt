/*
 * Collects, at construction, one matcher per backup folder type that passes a name test into
 * providers.
 */
package unnamed

import java.util.ArrayList

class BackupProviders {

    var providers: List<TypedMatcher> = ArrayList()

    init {

        for (type in BackupFolderType.values()) {
            // Only names that are substrings of "BACKUP" pass. Of the five values, only BACKUP
            // qualifies, so providers ends up holding one BackupExtensionFilter.
            if ("BACKUP".contains(type.name)) {
                providers = providers + when (type) {
                    BackupFolderType.BACKUP -> BackupExtensionFilter()
                    BackupFolderType.VMG_INBOX -> VmgFileTypeMatcher(BackupFolderType.VMG_INBOX)
                    BackupFolderType.VMG_SENTBOX -> VmgFileTypeMatcher(BackupFolderType.VMG_SENTBOX)
                    BackupFolderType.VMG_OUTBOX -> VmgFileTypeMatcher(BackupFolderType.VMG_OUTBOX)
                    BackupFolderType.MBK -> MbkFileTypeMatcher()
                }
            }
        }
    }
}
